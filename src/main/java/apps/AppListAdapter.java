package apps;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each app's name in the row layout, whose root is a TextView.
 */
public class AppListAdapter extends ArrayAdapter<AppInfo> {
	public AppListAdapter(Context context, int rowLayout, List<AppInfo> apps) {
		super(context, rowLayout, apps);
	}
}
