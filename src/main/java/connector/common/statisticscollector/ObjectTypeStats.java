/*
 * Holds the statistics for one object type: its record count, plus an overall and a network time
 * span taken from two timers at construction.
 */
package connector.common.statisticscollector;

import java.time.LocalDateTime;

public class ObjectTypeStats {
  
  protected int totalRecords;
  protected String objectType;
  protected LocalDateTime pageStart;
  protected LocalDateTime pageEnd;
  protected LocalDateTime nwStart;
  protected LocalDateTime nwEnd;

  /**
   * Neither timer may be null, because start and stop are read directly from each.
   */
  protected ObjectTypeStats(String objectType, int totalRecords,
      StatisticsCollector.Timer objectTimer, StatisticsCollector.Timer objectNWTimer) {
    super();
    this.objectType = objectType;
    this.totalRecords = totalRecords;
    this.pageStart = objectTimer.start;
    this.pageEnd = objectTimer.stop;
    this.nwStart = objectNWTimer.start;
    this.nwEnd = objectNWTimer.stop;
  }
  
  }
