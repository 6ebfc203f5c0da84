/*
 * Narrows a search query to one folder and translates the Subfolder column into the real
 * directory-reference column. validate walks the filter tree and rejects any Subfolder comparison
 * that is not =. rewrite, reached through the FilterBase traversal, replaces such comparisons and
 * sets subfolderFound. applyFilter then ANDs a mode-dependent folder condition from buildFilter
 * onto the query. Because buildFilter reads subfolderFound, rewriting must happen before
 * applyFilter, or the default folder condition is added even when the query already names a
 * subfolder.
 */
package TaldeVan;

public class FolderFilter extends FilterBase
{
	private final String mode;
	private final String folderPath;
	private final String dirRefColumn;
	private final String objTypeColumn;
	/**
	 * Set by rewrite when a Subfolder comparison was replaced outside RecursiveAll mode; it is
	 * never reset, so its value carries over to every later applyFilter call on this instance.
	 */
	private boolean subfolderFound;

	public FolderFilter(String mode, String folderPath, ColumnNames columnNames)
	{
		this.mode = mode;
		this.folderPath = folderPath;
		this.dirRefColumn = columnNames.getDirRefColumn();
		this.objTypeColumn = columnNames.getObjTypeColumn();
	}

	public void validate(SearchRequest searchRequest) throws Exception
	{
		FilterNode filter = searchRequest.getQuery().getFilter();
		if (filter != null)
		{
			validateNode(filter);
		}
	}

	/**
	 * Only logical nodes are descended; any other node type is accepted unchecked, and only a
	 * column reference on the left of a comparison is recognized.
	 */
	private void validateNode(FilterNode node) throws Exception
	{
		if (node instanceof ComparisonFilter)
		{
			ComparisonFilter comparison = (ComparisonFilter)node;
			if (comparison.getLeft() instanceof ColumnReference && StringUtils.isEqual(((ColumnReference)comparison.getLeft()).getName(), "Subfolder"))
			{
				if (comparison.getOperator() != ComparisonOperator.EQUAL)
					throw ExceptionFactory.fromMessage("The Subfolder column only supports the = operator.");
			}
		}
		else if (node instanceof LogicalFilter)
		{
			LogicalFilter logicalFilter = (LogicalFilter)node;
			if (logicalFilter.getLeft() instanceof FilterNode)
				validateNode((FilterNode)logicalFilter.getLeft());
			if (logicalFilter.getRight() instanceof FilterNode)
				validateNode((FilterNode)logicalFilter.getRight());
		}
	}

	@Override
	protected FilterNode rewrite(FilterNode node) throws Exception
	{
		if (node instanceof ComparisonFilter)
		{
			ComparisonFilter comparison = (ComparisonFilter)node;
			if (comparison.getLeft() instanceof ColumnReference && StringUtils.isEqual(((ColumnReference)comparison.getLeft()).getName(), "Subfolder"))
			{
				ColumnReference col = new ColumnReference(dirRefColumn);
				ComparisonFilter cond = new ComparisonFilter(col, comparison.getOperator(), comparison.getQualifier(), comparison.getRight(), comparison.getOptions());
				// Example: in RecursiveAll mode, Subfolder = 'Docs' becomes DirRef = 'Docs' OR
				// DirRef LIKE 'Docs/%'. A right side that is not a literal gets only the plain
				// comparison.
				if (StringUtils.isEqual(mode, "RecursiveAll") && comparison.getRight() instanceof ValueLiteral)
				{
					// also match every item below the given folder
					String value = ((ValueLiteral)comparison.getRight()).getValue();
					ComparisonFilter likeCond = new ComparisonFilter(new ColumnReference(dirRefColumn), ComparisonOperator.LIKE, new ValueLiteral(ValueType.STRING, value + "/%"));
					return new LogicalFilter(cond, LogicalOperator.Or, likeCond);
				}
				subfolderFound = true;
				return cond;
			}
		}
		// Nodes that are not Subfolder comparisons go to the base traversal unchanged.
		return super.rewrite(node);
	}

	public void applyFilter(SearchRequest searchRequest)
	{
		SearchQuery query = searchRequest.getQuery();
		// A null from buildFilter, as in RecursiveAll or an unrecognized mode, leaves the query
		// filter untouched; otherwise the new condition is ANDed with any existing filter.
		FilterNode filter = buildFilter();
		if (filter == null)
			return;
		FilterNode queryFilter = query.getFilter();
		if (queryFilter == null)
		{
			query.setFilter(filter);
		}
		else
		{
			query.setFilter(new LogicalFilter(queryFilter, LogicalOperator.And, filter));
		}
	}

	private FilterNode buildFilter()
	{
		// FilesOnly gives type = 0 AND directory = folderPath. When the query already names a
		// subfolder, only the type test is kept, so the two directory tests cannot contradict each
		// other.
		if (StringUtils.isEqual(mode, "FilesOnly"))
		{
			ComparisonFilter fileCondition = new ComparisonFilter(new ColumnReference(objTypeColumn), ComparisonOperator.EQUAL, new ValueLiteral(ValueType.NUMBER, "0"));
			if (subfolderFound)
				return fileCondition;
			ComparisonFilter folderCondition = new ComparisonFilter(new ColumnReference(dirRefColumn), ComparisonOperator.EQUAL, new ValueLiteral(ValueType.STRING, folderPath));
			return new LogicalFilter(fileCondition, LogicalOperator.And, folderCondition);
		}
		// FilesAndFolders restricts only the directory, and adds nothing when the query has its
		// own Subfolder test.
		if (StringUtils.isEqual(mode, "FilesAndFolders"))
		{
			if (subfolderFound)
				return null;
			return new ComparisonFilter(new ColumnReference(dirRefColumn), ComparisonOperator.EQUAL, new ValueLiteral(ValueType.STRING, folderPath));
		}
		return null;
	}

	public static class ColumnNames
	{
		private final String dirRefColumn;
		private final String objTypeColumn;

		/**
		 * Private, so instances come only from fromColumns.
		 */
		private ColumnNames(String dirRefColumn, String objTypeColumn)
		{
			this.dirRefColumn = dirRefColumn;
			this.objTypeColumn = objTypeColumn;
		}

		public String getDirRefColumn()
		{
			return dirRefColumn;
		}

		public String getObjTypeColumn()
		{
			return objTypeColumn;
		}

		/**
		 * With the flag false the fixed names FileDirRef and FSObjType are used. Otherwise each
		 * field's internal column name property is checked, and a later match overwrites an
		 * earlier one. A name left empty, including when fields is null or empty, falls back to
		 * "Path" or "Item Type".
		 */
		public static ColumnNames fromColumns(ListField[] fields, boolean isSharePoint) throws FilterException
		{
			if (!isSharePoint)
				return new ColumnNames("FileDirRef", "FSObjType");

			String detectedDirRef = "";
			String detectedObjType = "";
			if (fields != null && fields.length > 0)
			{
				for (ListField currentField : fields)
				{
					String internalColumnName = currentField.getProperty("other:internalcolumnname");

					if (StringUtils.isEqual(internalColumnName, "FileDirRef"))
					{
						detectedDirRef = currentField.getName();
					}
					else
					{
						if (StringUtils.isEqual(internalColumnName, "FSObjType"))
						{
							detectedObjType = currentField.getName();
						}
					}
				}

			}

			if (StringUtils.isNullOrEmpty(detectedDirRef))
			{
				detectedDirRef = "Path";
			}

			if (StringUtils.isNullOrEmpty(detectedObjType))
			{
				detectedObjType = "Item Type";
			}

			return new ColumnNames(detectedDirRef, detectedObjType);
		}
	}
}
