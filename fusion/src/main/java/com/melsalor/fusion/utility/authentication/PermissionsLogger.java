package com.melsalor.fusion.utility.authentication;

import java.util.Arrays;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps the class logger. with() returns a builder that adds user, group and latency prefixes to a
 * message.
 */
public class PermissionsLogger {
    private static final String LATENCY_PREFIX = "[Latency: {}ms] ";
    private static final String USER_PREFIX = "[User: {}] ";
    private static final String GROUP_PREFIX = "[SecurityGroup: {}] ";

    private static final Logger logger = LoggerFactory.getLogger(PermissionsLogger.class);

    public void trace(String msg, Object... args) {
        if (logger.isTraceEnabled()) {
            logger.trace(msg, args);
        }
    }

    public void debug(String msg, Object... args) {
        if (logger.isDebugEnabled()) {
            logger.debug(msg, args);
        }
    }

    public void info(String msg, Object... args) {
        if (logger.isInfoEnabled()) {
            logger.info(msg, args);
        }
    }

    public void warn(String msg, Object... args) {
        if (logger.isWarnEnabled()) {
            logger.warn(msg, args);
        }
    }

    public void error(String msg, Object... args) {
        if (logger.isErrorEnabled()) {
            logger.error(msg, args);
        }
    }

    /**
     * Chosen over the varargs overload when the only argument is a Throwable. SLF4J then logs it
     * as the exception, with its stack trace.
     */
    public void error(String msg, Throwable t) {
        if (logger.isErrorEnabled()) {
            logger.error(msg, t);
        }
    }

    /**
     * Each call returns a new builder, so context set for one log line never carries into the
     * next.
     */
    public LogBuilder with() {
        return new LogBuilder();
    }

    /**
     * Fields left null are left out of both the prefix and the argument list, which keeps
     * placeholders and arguments aligned.
     */
    public static class LogBuilder {
        private String userId;
        private UUID groupId;
        private Long latency;

        private LogBuilder() {
        }

        public LogBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * A null UUID throws NullPointerException here. The String overload instead accepts null
         * and simply leaves out the user prefix.
         */
        public LogBuilder userId(UUID userId) {
            this.userId = userId.toString();
            return this;
        }

        public LogBuilder groupId(UUID groupId) {
            this.groupId = groupId;
            return this;
        }

        public LogBuilder latency(Long latency) {
            this.latency = latency;
            return this;
        }

        /**
         * @param msg  A msg template
         * @param args The args for the placeholders in 'msg'; the placeholders
         *             and args of non null 'userId', 'securityGroup' and
         *             'latency' are prepended automatically
         */
        public void trace(String msg, Object... args) {
            // Prefixes are built only when the level is enabled, so a disabled level costs no
            // string building and no array copy.
            if (logger.isTraceEnabled()) {
                final String logMsg = prependMsg(userId, groupId, latency, msg);
                final Object[] logArgs = prependArgs(userId, groupId, latency, args);
                logger.trace(logMsg, logArgs);
            }
        }

        /**
         * @param msg  A msg template
         * @param args The args for the placeholders in 'msg'; the placeholders
         *             and args of non null 'userId', 'securityGroup' and
         *             'latency' are prepended automatically
         */
        public void debug(String msg, Object... args) {
            if (logger.isDebugEnabled()) {
                final String logMsg = prependMsg(userId, groupId, latency, msg);
                final Object[] logArgs = prependArgs(userId, groupId, latency, args);
                logger.debug(logMsg, logArgs);
            }
        }

        /**
         * @param msg  A msg template
         * @param args The args for the placeholders in 'msg'; the placeholders
         *             and args of non null 'userId', 'securityGroup' and
         *             'latency' are prepended automatically
         */
        public void info(String msg, Object... args) {
            if (logger.isInfoEnabled()) {
                final String logMsg = prependMsg(userId, groupId, latency, msg);
                final Object[] logArgs = prependArgs(userId, groupId, latency, args);
                logger.info(logMsg, logArgs);
            }
        }

        /**
         * @param msg  A msg template
         * @param args The args for the placeholders in 'msg'; the placeholders
         *             and args of non null 'userId', 'securityGroup' and
         *             'latency' are prepended automatically
         */
        public void warn(String msg, Object... args) {
            if (logger.isWarnEnabled()) {
                final String logMsg = prependMsg(userId, groupId, latency, msg);
                final Object[] logArgs = prependArgs(userId, groupId, latency, args);
                logger.warn(logMsg, logArgs);
            }
        }

        /**
         * @param msg  A msg template
         * @param args The args for the placeholders in 'msg'; the placeholders
         *             and args of non null 'userId', 'securityGroup' and
         *             'latency' are prepended automatically
         */
        public void error(String msg, Object... args) {
            if (logger.isErrorEnabled()) {
                final String logMsg = prependMsg(userId, groupId, latency, msg);
                final Object[] logArgs = prependArgs(userId, groupId, latency, args);
                logger.error(logMsg, logArgs);
            }
        }

        /**
         * Will prepend the 'msg' with the logging prefixes '[User]'
         * '[SecurityGroup]' and '[Latency]' depending on which ones are not
         * {@code null}.
         * <p>
         * For example:
         * If '{@code userId}' is not null, it will add in '[User: {}] '
         * If '{@code userId}' and '{@code securityGroup}' is not null,
         * it will add in '[User: {}] [SecurityGroup: {}] '
         *
         * @param msg           The msg to prepend the logging prefixes to
         * @param userId        The userId to prepend
         * @param securityGroup The securityGroup to prepend
         * @param latency       The latency to prepend
         * @return The original msg, prepended with the logging prefixes
         */
        private String prependMsg(String userId, UUID securityGroup, Long latency, String msg) {
            // The order here (user, group, latency) must match prependArgs exactly, or the values
            // fill the wrong placeholders.
            final StringBuilder sb = new StringBuilder();
            if (userId != null) {
                sb.append(USER_PREFIX);
            }
            if (securityGroup != null) {
                sb.append(GROUP_PREFIX);
            }
            if (latency != null) {
                sb.append(LATENCY_PREFIX);
            }
            return sb.append(msg).toString();
        }

        /**
         * Prepend the properties in 'userId', 'securityGroup' and 'latency'
         * to 'args' if the respective property is not {@code null}.
         * <p>
         * The order of prepended properties depends on which properties are
         * not {@code null} in the order 'userId', 'securityGroup', 'latency'.
         *
         * @param userId        The userId to prepend to 'args'
         * @param securityGroup The securityGroup to prepend to 'args'
         * @param latency       The latency to prepend to 'args'
         * @param args          The original 'args' that 'userId', 'securityGroup'
         *                      and 'latency' will be prepended to
         * @return The 'args' with 'userId', 'securityGroup' and 'latency' prepended
         */
        private Object[] prependArgs(String userId, UUID securityGroup, Long latency, Object... args) {
            // Three slots cover all the optional values. Only the first prependCount slots are
            // used.
            final Object[] prependArgs = new Object[3];
            int prependCount = 0;
            if (userId != null) {
                prependArgs[prependCount] = userId;
                prependCount++;
            }
            if (securityGroup != null) {
                prependArgs[prependCount] = securityGroup;
                prependCount++;
            }
            if (latency != null) {
                prependArgs[prependCount] = latency;
                prependCount++;
            }
            // copyOf keeps the prepended values at the front and pads to the new length; arraycopy
            // then fills the rest with the caller's args. Example: userId and latency set, two
            // args a0 and a1 gives a length of 4: [userId, latency, a0, a1].
            final Object[] newArgs = Arrays.copyOf(prependArgs, args.length + prependCount);
            System.arraycopy(args, 0, newArgs, prependCount, args.length);
            return newArgs;
        }
    }
}
