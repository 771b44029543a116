/*
 * Records a post-aggregation task's name, record count and timing. The overall span comes from one
 * timer and an optional network span from another.
 */
package connector.common.statisticscollector;

import java.time.LocalDateTime;

public class PostAggregation {
  
  protected int totalRecords;
  protected LocalDateTime startTime;
  protected LocalDateTime endTime;
  protected LocalDateTime nwStartTime;
  protected LocalDateTime nwEndTime;
  protected String taskName;

 
  protected PostAggregation(String taskName, int totalRecords,
      StatisticsCollector.Timer postAggrTimer, StatisticsCollector.Timer postAggrNWTimer) {
    super();
    this.taskName = taskName;
    this.totalRecords = totalRecords;
    this.startTime = postAggrTimer.start;
    this.endTime = postAggrTimer.stop;
    
    // Only the network timer may be null, in which case both network times stay null. A null main
    // timer would throw a NullPointerException.
    this.nwStartTime = (postAggrNWTimer != null) ? postAggrNWTimer.start : null;
    this.nwEndTime = (postAggrNWTimer != null) ? postAggrNWTimer.stop : null;
  }
  
}
