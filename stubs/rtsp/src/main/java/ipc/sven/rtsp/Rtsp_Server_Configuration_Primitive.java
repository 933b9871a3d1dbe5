// Stand-in for ipc.sven.rtsp.Rtsp_Server_Configuration_Primitive of the native RTSP proxy library, which no
// registry serves: the proxy's settings, with the setters Fusion's OrchidRtspProxyServer calls.
package ipc.sven.rtsp;

public class Rtsp_Server_Configuration_Primitive {
  private String service;
  private String cert_file_str;
  private String key_file_str;
  private int session_cleanup_period;
  private int server_backlog;
  private int max_threads;
  private int max_sessions;
  private int rtp_port_range_min;
  private int rtp_port_range_max;

  public Rtsp_Server_Configuration_Primitive() {
  }

  /** The port to listen on, as text. */
  public void setService(String value) {
    service = value;
  }

  public void setCert_file_str(String value) {
    cert_file_str = value;
  }

  public void setKey_file_str(String value) {
    key_file_str = value;
  }

  public void setSession_cleanup_period(int value) {
    session_cleanup_period = value;
  }

  public void setServer_backlog(int value) {
    server_backlog = value;
  }

  public void setMax_threads(int value) {
    max_threads = value;
  }

  public void setMax_sessions(int value) {
    max_sessions = value;
  }

  public void setRtp_port_range_min(int value) {
    rtp_port_range_min = value;
  }

  public void setRtp_port_range_max(int value) {
    rtp_port_range_max = value;
  }
}
