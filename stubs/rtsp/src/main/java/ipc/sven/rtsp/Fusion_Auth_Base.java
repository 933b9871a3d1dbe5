// Stand-in for ipc.sven.rtsp.Fusion_Auth_Base of the native RTSP proxy library, which no registry serves:
// the callback base class the proxy asks to authenticate a client and to translate its path. Fusion's
// OrchidRtspProxyAuth overrides both; this stand-in proxies nothing, so nothing calls them here.
package ipc.sven.rtsp;

public class Fusion_Auth_Base {
  public Fusion_Auth_Base() {
  }

  /** Whether the client with these credentials may open the path; the base refuses. */
  public boolean authenticate(String rtspPath, String query, String user, String password) {
    return false;
  }

  /** The upstream RTSP address for the path; the base has none. */
  public String translate(String rtspPath, String query) {
    return null;
  }
}
