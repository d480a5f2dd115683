package apps;

import android.content.Context;
import android.content.res.Resources;

import com.ciberdroix.lupa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The maker's other apps, read from two string-arrays of the same length: names and package names.
 */
public class AppRepository {
	private final Resources resources;

	public AppRepository(Context context) {
		resources = context.getResources();
	}

	public List<AppInfo> getApps() {
		String[] names = resources.getStringArray(R.array.more_apps_names);
		String[] packages = resources.getStringArray(R.array.more_apps_packages);
		List<AppInfo> apps = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			apps.add(new AppInfo(names[i], packages[i]));
		}
		return apps;
	}
}
