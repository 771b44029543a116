/*
 * Holds the record count and timing for one page of a given record type, copying start and stop
 * from a page timer and a network timer.
 */
package connector.common.statisticscollector;

import java.time.LocalDateTime;

public class Page {

  protected int totalRecord;
  protected String recordType;
  protected LocalDateTime pageStart;
  protected LocalDateTime pageEnd;
  protected LocalDateTime nwStart;
  protected LocalDateTime nwEnd;

  /**
   * The totalRecords argument is stored in the field totalRecord. Both timers must be non-null.
   */
  protected Page(String recordType, int totalRecords, StatisticsCollector.Timer pageTimer,
      StatisticsCollector.Timer pageNWTimer) {
    super();
    this.recordType = recordType;
    this.totalRecord = totalRecords;
    this.pageStart = pageTimer.start;
    this.pageEnd = pageTimer.stop;
    this.nwStart = pageNWTimer.start;
    this.nwEnd = pageNWTimer.stop;
  }

}
