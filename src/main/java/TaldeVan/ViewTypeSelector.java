package TaldeVan;

public class ViewTypeSelector implements ViewSelector {
	@Override
	public void selectView(StatementContext stmtContext) throws FilterException {
		boolean useVersionView = false;

		SearchRequest sr = (SearchRequest) stmtContext.getAttribute("query");
		Record tableInfo = SpHelper.getTableInfo(stmtContext, sr.getTarget().getSpec().getName(), true);
		boolean isVersionView = StringUtils.toBoolean(tableInfo.get("other:isVersionView"), false);
		if (isVersionView) {
			useVersionView = true;
		}
		if (useVersionView) {
			stmtContext.setHandler(new VersionViewHandler());
		} else {
			stmtContext.setHandler(new DefaultViewHandler());
		}
	}

	@Override
	public String getName() {
		return "";
	}
}
