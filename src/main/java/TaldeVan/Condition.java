package TaldeVan;

// A node of a WHERE tree as the table cache names it; FilterNode (its only subclass) is the same thing.
public abstract class Condition extends Expression
{
}
