/*
 * Chooses the statement handler: VersionViewHandler when the target table's info has
 * other:isVersionView true, otherwise DefaultViewHandler, with an absent flag counting as false.
 */
package TaldeVan;

public class ViewTypeSelector implements ViewSelector {
	@Override
	public void selectView(StatementContext stmtContext) throws FilterException {
		SearchRequest sr = (SearchRequest) stmtContext.getAttribute("query");
		Record tableInfo = SpHelper.getTableInfo(stmtContext, sr.getTarget().getSpec().getName(), true);
		boolean isVersionView = StringUtils.toBoolean(tableInfo.get("other:isVersionView"), false);
		if (isVersionView) {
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
