// Stand-in for the ads SDK's initialization listener (no registry serves the SDK).
package initialization;

public interface InitListener {
	void onInitialized(InitStatus initStatus);
}
