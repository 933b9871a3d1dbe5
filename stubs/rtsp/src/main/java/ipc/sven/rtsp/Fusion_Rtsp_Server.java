// Stand-in for ipc.sven.rtsp.Fusion_Rtsp_Server of the native RTSP proxy library, which no registry serves:
// the running proxy. This stand-in only keeps its authenticator and configuration: it opens no port and
// proxies no RTSP; delete() releases them.
package ipc.sven.rtsp;

public class Fusion_Rtsp_Server {
  private Fusion_Auth_Base auth;
  private Rtsp_Server_Configuration_Primitive configuration;

  public Fusion_Rtsp_Server(Fusion_Auth_Base auth, Rtsp_Server_Configuration_Primitive configuration) {
    this.auth = auth;
    this.configuration = configuration;
  }

  /** Stops the proxy and frees it. */
  public void delete() {
    auth = null;
    configuration = null;
  }
}
