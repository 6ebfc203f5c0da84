package TaldeVan;

import java.util.ArrayList;

// The list type the query model and parsers pass around.
public class ItemList<T> extends ArrayList<T>
{
}
