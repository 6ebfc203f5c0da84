package TaldeVan;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

// A translated query: the parts of each clause left to the client (the server does the rest).
public class TranslatedQuery
{
    private final EnumMap<ClauseType, List<Expression>> unsupported = new EnumMap<ClauseType, List<Expression>>(ClauseType.class);

    public List<Expression> getUnsupported(ClauseType clause)
    {
        return unsupported.computeIfAbsent(clause, c -> new ArrayList<Expression>());
    }
}
