/*
 * Describes the servlet deployment that the web server mounts under a root path, tied to an
 * existing Spring context. The constructor fetches the two proxy servlets from that context. build
 * registers them next to a Jersey servlet, each proxy through an instance factory that hands back
 * the already created object.
 */
package com.melsalor.fusion;

import static io.undertow.servlet.Servlets.deployment;
import static io.undertow.servlet.Servlets.servlet;

import com.melsalor.fusion.orchid.proxy.OrchidProxyServlet;
import com.melsalor.fusion.orchid.proxy.PluginProxyServlet;

import io.undertow.servlet.api.DeploymentInfo;
import io.undertow.servlet.api.InstanceFactory;
import io.undertow.servlet.api.InstanceHandle;
import io.undertow.servlet.api.ListenerInfo;

import org.glassfish.jersey.servlet.ServletContainer;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

public class DeploymentInfoFactory {

  private final WebApplicationContext context;

  private final OrchidProxyServlet orchidProxyServlet;
  private final PluginProxyServlet pluginProxyServlet;

  DeploymentInfoFactory(final WebApplicationContext context) {
    this.context = context;
    orchidProxyServlet = context.getBean(OrchidProxyServlet.class);
    pluginProxyServlet = context.getBean(PluginProxyServlet.class);
  }

  public DeploymentInfo build(final String rootPath) {
    return deployment()
      .addListener(new ListenerInfo(
        ContextLoaderListener.class,
        createInstanceFactory(new ContextLoaderListener(context))
      ))
      .setClassLoader(Server.class.getClassLoader())
      .setContextPath("/" + rootPath)
      .setDeploymentName(rootPath + ".war")
      .addServlets(
        servlet("OrchidProxyServlet", OrchidProxyServlet.class, createInstanceFactory(orchidProxyServlet))
          .setLoadOnStartup(1)
          .addMapping("/orchid-proxy/*"),
        servlet("PluginProxyServlet", PluginProxyServlet.class, createInstanceFactory(pluginProxyServlet))
          .setLoadOnStartup(1)
          .addMapping("/app-proxy/*"),
        servlet("JerseyServlet", ServletContainer.class)
          .setLoadOnStartup(1)
          .addInitParam("jakarta.ws.rs.Application", JerseyConfig.class.getName())
          .addMapping("/*")

      );
  }

  interface SimpleInstanceHandle<T> extends InstanceHandle<T> {
    default void release() {
    }
  }

  /**
   * Every call returns the same handle and instance, and release does nothing, so the container
   * neither creates nor disposes of these objects.
   */
  private static <T> InstanceFactory<T> createInstanceFactory(T t) {
    SimpleInstanceHandle<T> handle = () -> t;
    return () -> handle;
  }
}
