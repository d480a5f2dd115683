// Stand-in for the ads SDK's initialization status (no registry serves the SDK).
package initialization;

public class InitStatus {
}
