package TaldeVan;

// Base of content holders: they can be cloned.
public abstract class ContentBase implements Cloneable
{
}
