/*
 * Records a pre-aggregation task's name, record count, and its overall and network time spans,
 * read from two timers.
 */
package connector.common.statisticscollector;

import java.time.LocalDateTime;

public class PreAggregation {
  
  protected int totalRecords;
  protected LocalDateTime startTime;
  protected LocalDateTime endTime;
  protected LocalDateTime startNWTime;
  protected LocalDateTime endNWTime;
  protected String taskName;

  protected PreAggregation(String taskName, int totalRecords,
      StatisticsCollector.Timer preAggrTimer, StatisticsCollector.Timer preAggrNWTimer) {
    super();
    this.taskName = taskName;
    this.totalRecords = totalRecords;
    this.startTime = preAggrTimer.start;
    this.endTime = preAggrTimer.stop;
    // Unlike PostAggregation, this class reads the network timer without a null check, so the
    // caller must supply one.
    this.startNWTime = preAggrNWTimer.start;
    this.endNWTime = preAggrNWTimer.stop;
  }
  
}
