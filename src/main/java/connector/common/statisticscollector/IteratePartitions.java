/*
 * Records one partition-iteration step: the partition and record counts, plus an overall and a
 * network time span copied from two StatisticsCollector timers.
 */
package connector.common.statisticscollector;

import java.time.LocalDateTime;

public class IteratePartitions {

  protected int totalPartitions;
  protected int totalRecords;
  protected LocalDateTime startTime;
  protected LocalDateTime endTime;
  protected LocalDateTime nwStartTime;
  protected LocalDateTime nwEndTime;

  /**
   * Both timers must be non-null. Their start and stop values are read once here, so later changes
   * to a timer do not show up in this object.
   */
  protected IteratePartitions(int totalPartitions, int totalRecords,
      StatisticsCollector.Timer prepareTimer, StatisticsCollector.Timer prepareNWTimer) {
    super();
    this.totalPartitions = totalPartitions;
    this.totalRecords = totalRecords;
    this.startTime = prepareTimer.start;
    this.endTime = prepareTimer.stop;
    this.nwStartTime = prepareNWTimer.start;
    this.nwEndTime = prepareNWTimer.stop;
  }

}
