package TaldeVan;

// One action of ALTER TABLE.
public abstract class AlterAction
{
}
