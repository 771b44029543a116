/*
 * Checks the aggregation report that StatisticsCollector prints. A fixed sequence of timer, page,
 * count, failure and status calls is driven through it, and the text sent to a capturing
 * commons-logging log is searched for the derived totals.
 */
package connector.common.statisticscollector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.commons.logging.impl.SimpleLog;
import org.junit.jupiter.api.Test;

import connector.common.statisticscollector.StatisticsCollector.Statistics;
import connector.common.statisticscollector.StatisticsCollector.TimerCategory;

class StatisticsCollectorTest {

    @SuppressWarnings("serial")
    static class CapturingLog extends SimpleLog {
        final StringBuilder out = new StringBuilder();

        CapturingLog() {
            super("statistics");
            setLevel(LOG_LEVEL_DEBUG);
        }

        @Override
        protected void log(int type, Object message, Throwable t) {
            out.append("[DEBUG] ").append(message).append('\n');
        }
    }

    private static void drive(StatisticsCollector collector) {
        collector.start(TimerCategory.PAGE_TIMER);
        collector.start(TimerCategory.PAGE_NETWORK_TIMER);
        collector.stop(TimerCategory.PAGE_NETWORK_TIMER);
        collector.stop(TimerCategory.PAGE_TIMER);
        collector.pushPageStats("account", 40);
        // Two counts for account, 40 then 25, are summed into the Total account = 65 line.
        collector.pushObjectCountStats("account", 40);
        collector.pushObjectCountStats("account", 25);
        collector.pushCustomParameterStats("pageSize", "40");
        // One page has been pushed before this call, so the failed record is reported on Page
        // Number = 1.
        collector.pushFailedRecordStats("account", "bob", true);
        collector.pushAggregationStatus(Statistics.FAILURE, "boom");
        collector.print(Statistics.AGGREGATION);
    }

    @Test
    void printWritesOneReportWithTheCounts() {
        CapturingLog log = new CapturingLog();
        StatisticsCollector collector = StatisticsCollector.getInstance("HR", "JDBC", "my.Connector", "account", false);
        collector.setConnectorLogObject(log);
        drive(collector);

        String report = log.out.toString();
        assertTrue(report.contains("Connector class = my.Connector"), report);
        assertTrue(report.contains("Total account = 65"), report);
        assertTrue(report.contains("Total Pages processed = 1"), report);
        assertTrue(report.contains("Records Per Page = 40"), report);
        assertTrue(report.contains("Custom Parameter Value = 40"), report);
        assertTrue(report.contains("Page Number = 1 , Failed Type = account , Record = bob"), report);
        assertTrue(report.contains("Aggregation Status = FAILURE"), report);
        assertTrue(report.contains("Error = boom"), report);
        // Total time is printed as two-digit hours, minutes and seconds, then a last field of any
        // number of digits.
        assertTrue(report.matches("(?s).*Total Time = \\d\\d:\\d\\d:\\d\\d:\\d+.*"), report);
        // split with limit -1 gives one more piece than there are tags, so this asserts that print
        // sent the whole report as a single log call.
        assertEquals(1, report.split("\\[DEBUG\\]", -1).length - 1);
    }

    @Test
    void disabledOrWithoutLogWritesNothing() {
        CapturingLog log = new CapturingLog();
        // A last argument of true turns the collector off, so nothing reaches the log.
        StatisticsCollector disabled = StatisticsCollector.getInstance("HR", "JDBC", "my.Connector", "account", true);
        disabled.setConnectorLogObject(log);
        drive(disabled);
        assertEquals("", log.out.toString());

        StatisticsCollector noLog = StatisticsCollector.getInstance("HR", "JDBC", "my.Connector", "account", false);
        noLog.setConnectorLogObject(null);
        // With no log set, driving must still finish without throwing; there is no other
        // assertion.
        drive(noLog);
    }
}
