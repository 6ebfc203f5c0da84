package TaldeVan;

// How far a special column's value restricts what the server returns (Ultimate: exactly the matching rows).
public class AccessRestriction
{
    public enum Level
    {
        Ultimate
    }

    public AccessRestriction(Level level)
    {
    }
}
