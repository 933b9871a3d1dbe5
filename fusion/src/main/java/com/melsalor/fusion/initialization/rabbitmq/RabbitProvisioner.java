/*
 * Prepares a locally installed RabbitMQ broker by running its rabbitmqctl tool as a child process.
 * provision first waits for the broker to answer a status call. It then creates the application
 * user with the administrator tag and full permissions on the default vhost when that user is
 * absent, and deletes guest if it is listed. Every call builds the executable path and environment
 * from the install directory, so that directory must be set before provision runs. Failed commands
 * surface as InitializationException.
 */
package com.melsalor.fusion.initialization.rabbitmq;

import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.initialization.InitializationException;
import com.melsalor.fusion.utility.Passwords;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.process.ProcessResult;
import com.melsalor.fusion.utility.process.ProcessRunner;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@RequiredArgsConstructor
@SuppressWarnings("PMD.GodClass")
public class RabbitProvisioner
{
  private static final String    ADMINISTRATOR_TAG        = "administrator";
  private static final String    GUEST_USER               = "guest";
  private static final String    DEFAULT_VHOST            = "/";
  private static final String    ALL_PERMISSIONS          = ".*";
  private static final int       GENERATED_PASSWORD_LENGTH = 32;
  /**
   * Used twice per call: once as rabbitmqctl's own -t value in seconds, and once as the timeout
   * for the child process.
   */
  private static final Duration  RABBITMQCTL_TIMEOUT      = Duration.ofSeconds(120);
  /**
   * With 30 attempts and a 5 second pause after each failed one, the broker gets 150 seconds of
   * sleep before startup fails, plus the time each status call takes.
   */
  private static final int       READINESS_ATTEMPTS       = 30;
  private static final Duration  READINESS_INTERVAL       = Duration.ofSeconds(5);
  private static final Duration  REG_QUERY_TIMEOUT        = Duration.ofSeconds(30);
  private static final String    ERLANG_COOKIE_VARIABLE   = "RABBITMQ_ERLANG_COOKIE";
  /**
   * Captures only the run of ASCII letters and digits after the equals sign, so any other
   * character ends the cookie.
   */
  private static final Pattern   ERLANG_COOKIE_PATTERN    = Pattern.compile(ERLANG_COOKIE_VARIABLE + "=([A-Za-z0-9]+)");

  private final ProcessRunner      processRunner;
  private final PropertiesProvider propertiesProvider;

  /** Provisions the default admin user and removes the built-in guest user (both idempotent). */
  public void provision()
  {
    // Readiness must come first because userExists passes list_users through requireSuccess and
    // throws at once rather than retrying.
    this.awaitBrokerReady();
    this.ensureUser();
    this.removeGuestUser();
  }

  /** Polls the broker until rabbitmqctl can reach it, failing if it never comes up. */
  private void awaitBrokerReady()
  {
    // A failed status call only means not ready yet; it skips requireSuccess, so nothing throws
    // until the attempts run out.
    for (int attempt = 1; attempt <= READINESS_ATTEMPTS; attempt++)
    {
      if (runRabbitCtl("status").succeeded())
      {
        return;
      }
      sleep(READINESS_INTERVAL);
    }
    throw new InitializationException("RabbitMQ is not reachable. Ensure the message broker service is running and check "
                                        + "the connection settings in fusion.properties.");
  }

  private void ensureUser()
  {
    String user = Branding.APP_ID;
    // An existing user is left untouched, and so are the stored username and password, so reruns
    // change nothing.
    if (userExists(user))
    {
      log.info("RabbitMQ user '{}' already exists; skipping creation.", user);
    }
    else
    {
      String password = useExistingOrGeneratePassword();
      runRabbitCtlOrThrow("add_user", user, password);
      runRabbitCtlOrThrow("set_user_tags", user, ADMINISTRATOR_TAG);
      // Grants configure, write and read patterns of .* on vhost /, which covers every resource in
      // it.
      runRabbitCtlOrThrow("set_permissions", "-p", DEFAULT_VHOST, user, ALL_PERMISSIONS, ALL_PERMISSIONS,
                          ALL_PERMISSIONS);

      // Credentials are stored only after all three commands succeed; an exception from any of
      // them skips this.
      this.propertiesProvider.setRabbitMqUsername(user);
      this.propertiesProvider.setRabbitMqPassword(password);
      log.info("Created RabbitMQ user '{}'.", user);
    }
  }

  /**
   * Prefers a password already present in the properties before generating a fresh one.
   */
  private String useExistingOrGeneratePassword()
  {
    String existingPassword = this.propertiesProvider.getRabbitMqPassword();
    // A null or blank stored password falls through to generation; any other value is reused as
    // is.
    if ((existingPassword != null) && !existingPassword.isBlank())
    {
      log.info("Reusing the existing RabbitMQ password from fusion.properties.");
      return existingPassword;
    }
    return Passwords.generateRandomPassword(GENERATED_PASSWORD_LENGTH);
  }

  private void removeGuestUser()
  {
    // Checking first means a second run never issues delete_user at all.
    if (this.userExists(GUEST_USER))
    {
      runRabbitCtlOrThrow("delete_user", GUEST_USER);
      log.info("Removed default RabbitMQ '{}' user.", GUEST_USER);
    }
  }

  private boolean userExists(final String user)
  {
    // Users are listed again on every call; -q suppresses rabbitmqctl's informational lines, so
    // each nonblank line is one user record.
    ProcessResult result = runRabbitCtl("-q", "list_users");
    requireSuccess(result, "RabbitMQ list_users failed");
    return result.standardOutput()
                 .lines()
                 .map(String::strip)
                 .filter(line -> !line.isEmpty())
                 .map(line -> line.split("\\s+")[0])
                 .anyMatch(name -> name.equals(user));
  }

  private ProcessResult runRabbitCtl(final String... arguments)
  {
    List<String> command = new ArrayList<>();
    command.add(rabbitmqctlExecutable());
    // Copied into a mutable list because the Arrays.asList view is fixed-size and the timeout flag
    // must be appended.
    List<String> argumentList = new ArrayList<>(Arrays.asList(arguments));
    // The flag goes after the subcommand, e.g. ("-q", "list_users") becomes rabbitmqctl -q
    // list_users -t 120.
    argumentList.add("-t");
    argumentList.add("" + RABBITMQCTL_TIMEOUT.getSeconds());
    command.addAll(argumentList);
    // The environment is rebuilt on each call, so on Windows every rabbitmqctl run also performs a
    // reg query.
    return this.processRunner.run(command, null, rabbitmqctlEnvironment(), RABBITMQCTL_TIMEOUT);
  }

  private void runRabbitCtlOrThrow(final String... arguments)
  {
    // The error context uses only the first argument, e.g. 'RabbitMQ add_user failed', so the
    // subcommand must come first.
    requireSuccess(runRabbitCtl(arguments), "RabbitMQ " + arguments[0] + " failed");
  }

  /** rabbitmqctl needs the broker's Erlang runtime and config env file to run standalone. */
  private Map<String, String> rabbitmqctlEnvironment()
  {
    String installDir = this.propertiesProvider.getInstallDir();
    return isWindows() ? windowsRabbitmqctlEnvironment(installDir) : linuxRabbitmqctlEnvironment(installDir);
  }

  private Map<String, String> linuxRabbitmqctlEnvironment(final String installDir)
  {
    Map<String, String> environment = new HashMap<>();
    environment.put("ERL_ROOTDIR", Path.of(installDir, "erlang", "lib", "erlang").toString());
    environment.put("PATH", prependErlangBin(installDir));
    environment.put("HOME", "/root");
    environment.put("RABBITMQ_CONF_ENV_FILE", "/etc/opt/" + Branding.APP_ID + "/" + Branding.APP_ID + "_rabbitmq_env.conf");
    return environment;
  }

  private Map<String, String> windowsRabbitmqctlEnvironment(final String installDir)
  {
    Map<String, String> environment = new HashMap<>();
    environment.put("ERLANG_HOME", Path.of(installDir, "erlang").toString());
    environment.put("PATH", prependErlangBin(installDir));
    environment.put("RABBITMQ_CONF_ENV_FILE", Path.of(installDir, "conf", Branding.APP_ID + "_rabbitmq_env_conf.bat").toString());

    // rabbitmqctl uses the Erlang cookie from the RabbitMQ service's own registry configuration
    // (HKLM\SYSTEM\CurrentControlSet\Services\<svc>\Parameters\AppEnvironmentExtra), when it can be read.
    String erlangCookie = readErlangCookieFromServiceConfig();
    // An unreadable cookie leaves the variable out entirely rather than setting it to an empty
    // value.
    if (erlangCookie != null)
    {
      environment.put(ERLANG_COOKIE_VARIABLE, erlangCookie);
    }
    return environment;
  }

  /**
   * Reads the {@code RABBITMQ_ERLANG_COOKIE} value the RabbitMQ service was installed with, from
   * the {@code AppEnvironmentExtra} value stored under the service's registry
   * {@code Parameters} key.
   */
  private String readErlangCookieFromServiceConfig()
  {
    String parametersKey = "HKLM\\SYSTEM\\CurrentControlSet\\Services\\" + Branding.APP_ID + "_rabbitmq_service\\Parameters";
    ProcessResult result  = this.processRunner.run(List.of("reg", "query", parametersKey, "/v", "AppEnvironmentExtra"),
                                                    null,
                                                    null,
                                                    REG_QUERY_TIMEOUT);
    // A failed query is not fatal: it logs a warning and returns null.
    if (!result.succeeded())
    {
      log.warn("Could not read the RabbitMQ Erlang cookie from the service configuration.");
      return null;
    }
    return parseErlangCookie(result.standardOutput());
  }

  private String parseErlangCookie(final String regOutput)
  {
    Matcher matcher = ERLANG_COOKIE_PATTERN.matcher(regOutput);
    // find searches anywhere in the output, e.g. 'X=1 RABBITMQ_ERLANG_COOKIE=Ab12 Y=2' yields
    // 'Ab12'; no match returns null.
    return matcher.find() ? matcher.group(1) : null;
  }

  private String prependErlangBin(final String installDir)
  {
    String erlangBin    = Path.of(installDir, "erlang", "bin").toString();
    String currentPath  = System.getenv("PATH");
    // Erlang's bin directory is put first so its executables are found ahead of the inherited
    // PATH, e.g. /opt/app/erlang/bin:/usr/bin on Linux, joined with ; on Windows. An unset PATH
    // gives just the Erlang directory.
    return (currentPath == null) ? erlangBin : (erlangBin + File.pathSeparator + currentPath);
  }

  private String rabbitmqctlExecutable()
  {
    String executable = isWindows() ? "rabbitmqctl.bat" : "rabbitmqctl";
    return Path.of(this.propertiesProvider.getInstallDir(), "rabbitmq", "sbin", executable).toString();
  }

  private void requireSuccess(final ProcessResult result, final String context)
  {
    if (!result.succeeded())
    {
      // Message shape, e.g. 'RabbitMQ delete_user failed (exit 2): ' followed by the stripped
      // standard error.
      throw new InitializationException(context + " (exit " + result.exitCode() + "): "
                                          + result.standardError().strip());
    }
  }

  private void sleep(final Duration duration)
  {
    try
    {
      Thread.sleep(duration.toMillis());
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag that catching InterruptedException clears, so callers further
      // up can still see the interruption.
      Thread.currentThread().interrupt();
      throw new InitializationException("Interrupted while waiting for RabbitMQ to become reachable", e);
    }
  }

  private static boolean isWindows()
  {
    // A missing os.name counts as non-Windows; Locale.ROOT keeps the lower-casing independent of
    // the default locale.
    return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
  }
}
