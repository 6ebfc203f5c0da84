/*
 * Holds a list name, made only through builder(name).build(). The builder takes nothing but the
 * name.
 */
package TaldeVan;

// Names the list (table) that a query reads.
public class ListSpec {
	private final String name;

	private ListSpec(String name) {
		this.name = name;
	}

	public static Builder builder(String name) {
		return new Builder(name);
	}

	public String getName() {
		return name;
	}

	public static class Builder {
		private final String name;

		private Builder(String name) {
			this.name = name;
		}

		public ListSpec build() {
			return new ListSpec(name);
		}
	}
}
