/*
 * Handles command-line runs that do a single task and return instead of serving. The arguments are
 * parsed against a fixed option set and dispatched to help, version, Orchid version listing or a
 * permission compliance check. The two data-backed tasks boot the Spring context through Server
 * and pull a bean from it, while help and version need no context. Parse failures and input with
 * no known option both fall back to printing usage.
 */
package com.melsalor.fusion;

import com.melsalor.fusion.cameraaccess.CameraAccessService;
import com.melsalor.fusion.cameraaccess.ComplianceError;
import com.melsalor.fusion.orchid.OrchidRepository;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;

public class CommandLineInterpreter {

  private static final Logger LOGGER = LoggerFactory
    .getLogger(CommandLineInterpreter.class);

  private static final String HELP_OPTION = "h";
  private static final String VERSION_OPTION = "v";
  private static final String VMS_VERSIONS_OPTION = "vv";
  private static final String COMPLIANCE_CHECK = "cc";

  /**
   * None of the four options takes an argument or is required, so any combination parses;
   * interpret decides which one runs.
   */
  private static final Options OPTIONS
    = new Options()
    .addOption(
      Option
        .builder(HELP_OPTION)
        .longOpt("help")
        .desc("Prints this message.")
        .required(false)
        .build())
    .addOption(
      Option
        .builder(VERSION_OPTION)
        .longOpt("version")
        .desc("Lists the application's version.")
        .required(false)
        .build())
    .addOption(
      Option
        .builder(VMS_VERSIONS_OPTION)
        .longOpt("vms-versions")
        .desc("Lists all the registered Orchid Recording Server versions.")
        .required(false)
        .build())

    .addOption(Option.builder(COMPLIANCE_CHECK)
        .longOpt("compliance-check")
        .desc("Runs a compliance check on permission groups based on CAT constraints.")
        .required(false)
        .build()
    );

  private CommandLineInterpreter() {
    throw new UnsupportedOperationException("This is a utility class!");
  }

  public static void interpret(String[] args) {

    try {

      // DefaultParser throws ParseException for an unknown option, which lands in the catch below.
      CommandLine cli = new DefaultParser().parse(OPTIONS, args);

      // Only the first matching option runs, in the order help, version, Orchid versions,
      // compliance; for example '-v -h' prints usage only.
      if (cli.hasOption(HELP_OPTION)) {

        printHelp();

      } else if (cli.hasOption(VERSION_OPTION)) {

        printVersion();

      } else if (cli.hasOption(VMS_VERSIONS_OPTION)) {

        printVMSVersions();

      }  else if (cli.hasOption(COMPLIANCE_CHECK)) {

        checkPermissionCompliance();

      } else {

        // Reached when parsing succeeds but no known option is set, such as empty arguments; the
        // array is cast to Object so SLF4J logs it as one value rather than spreading it over
        // placeholders.
        LOGGER.warn("Unsupported Command Line Option(s): {}", (Object) args);

        printHelp();
      }

    } catch (ParseException parseException) {
      LOGGER.error("Unable to parse Command Line Option(s).", parseException);
      printHelp();
    }
  }

  /**
   * Prints one formatted line per compliance error and nothing when the check finds none.
   */
  private static void checkPermissionCompliance() {
    // Initialize Spring Framework to access beans from the application context
    WebApplicationContext springFramework = Server.initializeSpringFramework();

    // Get CameraAccessService from Spring context to perform compliance validation
    CameraAccessService cameraAccessService = springFramework.getBean(CameraAccessService.class);

    // Call the compliance validation method from CameraAccessService
    List<ComplianceError> complianceErrors = cameraAccessService.validateCompliance();

    // Format and print out results as string messages
    if (!complianceErrors.isEmpty()) {
      List<String> errorMessages = cameraAccessService.formatComplianceErrorsForLogging(complianceErrors);
      errorMessages.forEach(System.out::println);
    }
  }

  private static void printHelp() {
    LOGGER.debug("Handling 'Help' Command Line Option.");

    new HelpFormatter().printHelp("Usage:", OPTIONS);
  }

  private static void printVersion() {

    LOGGER.debug("Handling 'Version' Command Line Option.");

    try {

      LOGGER.debug("Attempting to read 'version.properties' file.");

      final Properties properties = new Properties();
      // Reads version.properties from the classpath root; the stream closes before printing, and
      // an I/O failure is logged rather than propagated.
      try (InputStream stream = CommandLineInterpreter.class.getResourceAsStream("/version.properties")) {
        properties.load(stream);
      }

      System.out.println(properties.get("version"));

    } catch (final IOException ex) {
      LOGGER.error("Unable to fetch the application's version.", ex);
    }
  }

  private static void printVMSVersions() {

    LOGGER.debug("Handling 'VMS Versions' Command Line Option.");

    // Initialize Spring Framework to access beans from the application context
    WebApplicationContext springFramework = Server.initializeSpringFramework();

    // Get OrchidRepository from Spring context to fetch VMS Server versions
    OrchidRepository orchidRepository = springFramework.getBean(OrchidRepository.class);

    try {

      orchidRepository.getAllOrchidVersions().forEach(System.out::println);

    } catch (FusionDataException exception) {
      // A data failure while listing versions is rethrown wrapped in an unchecked exception,
      // ending the command.
      throw new RuntimeException(exception);
    }
  }
}
