/*
 * Collects log4j output in memory by adding a WriterAppender to the root logger of the current
 * configuration and setting the named logger's level. Closing removes the appender, sets that
 * logger to ERROR and stops the appender.
 */
package connector.common.logging;

import java.io.StringWriter;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Test helper: collects what log4j writes for a logger, at the given level and above.
 */
public class LogCapture implements AutoCloseable {

    private final StringWriter _out = new StringWriter();
    private final WriterAppender _appender;
    private final String _name;

    public LogCapture(String loggerName, Level level) {
        _name = loggerName;
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        Configuration config = context.getConfiguration();
        // The %p %m%n layout writes each event as its level, a space, the message and a line end,
        // such as "INFO hello".
        _appender = WriterAppender.newBuilder().setName("capture-" + loggerName).setTarget(_out)
                .setLayout(PatternLayout.newBuilder().withPattern("%p %m%n").build()).build();
        _appender.start();
        // A null level and filter let every event that reaches the root logger through, so output
        // from other loggers that pass their own levels lands in the same text.
        config.getRootLogger().addAppender(_appender, null, null);
        Configurator.setLevel(loggerName, level);
    }

    public String text() {
        return _out.toString();
    }

    @Override
    public void close() {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getRootLogger().removeAppender(_appender.getName());
        Configurator.setLevel(_name, Level.ERROR);
        _appender.stop();
    }
}
