package apps;

/**
 * One of the maker's other apps.
 */
public class AppInfo {
	private final String name;
	private final String packageName;

	public AppInfo(String name, String packageName) {
		this.name = name;
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	/** The row text that AppListAdapter shows. */
	@Override
	public String toString() {
		return name;
	}
}
