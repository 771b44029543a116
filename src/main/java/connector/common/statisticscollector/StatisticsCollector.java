/*
 * Collects timing and count statistics for one connector run and writes them out as a single debug
 * log message. A caller creates an instance with getInstance and enables it through
 * setConnectorLogObject. Each phase is then bracketed with start and stop on a TimerCategory and
 * recorded with the matching push method, which reads that phase's timers from the shared
 * timerMap. The push methods fill lists, maps and single slots that print later formats through
 * prepareAggregationStats or prepareIteratePartitionStats. Every push method, start, stop and
 * print does nothing until setConnectorLogObject has turned isStatisticsOn on, so a collector
 * built disabled, whose collections stay null, is never touched.
 */
package connector.common.statisticscollector;

import connector.common.Util;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

public class StatisticsCollector {

    /**
     * Labels and separators used to build the "Label = value , " pairs that make up the log
     * message.
     */
    private static final String TOTAL = "Total ";
    private static final String CONN_CLASS = "Connector class";
    private static final String APP_NAME = "Application";
    private static final String TOTAL_PARTITION = "Total Partitions";
    private static final String APP_TYPE = "Application Type";
    private static final String OBJ_TYPE = "Object Type";
    private static final String AGGREGATION_START_TIME = "Aggregation Start Time";
    private static final String AGGREGATION_END_TIME = "Aggregation End Time";
    private static final String TOTAL_TIME = "Total Time";
    private static final String PAGING = "Paging Enabled";
    private static final String TOTAL_PAGES_PROCESSED = "Total Pages processed";
    private static final String FILTER_KEY = "Filter Key";
    private static final String FILTER_VALUE = "Filter Value";
    private static final String TASK = "Task";
    private static final String CUSTOM_PARAMETER_KEY = "Custom Parameter Key";
    private static final String CUSTOM_PARAMETER_VALUE = "Custom Parameter Value";
    private static final String TOTAL_RECORDS = "Total Records";
    private static final String START_TIME = "Start Time";
    private static final String END_TIME = "End Time";
    private static final String TOTAL_NW_TIME = "Total Network Time";
    private static final String PAGE_NUMBER = "Page Number";
    private static final String RECORDS_PER_PAGE = "Records Per Page";
    private static final String RECORD_TYPE = "Record Type";
    private static final String PARTITION_NAME = "Partition Name";
    private static final String PARTITION_SIZE = "Partition Size";
    private static final String PARTITION_OBJECT = "Partition Object";
    private static final String PARTITION_ATTR_VALUE = "Partition Attribute Value";
    private static final String PARTITION_ATTR_KEY = "Partition Attribute Key";
    private static final String AGGREGATION_STATUS = "Aggregation Status";
    private static final String PAGE_STATISTICS = "Page Statistics";
    private static final String ERROR = "Error";
    private static final String EQ_SIGN = " = ";
    private static final String COMMA_SIGN = " , ";
    private static final String NEW_LINE = "\n";
    public static final String DISABLE_STATISTICS = "disableStatistics";
    /**
     * Four zero-padded fields for hours, minutes, seconds and milliseconds; %02d pads to at least
     * two digits, so a three-digit millisecond part still prints in full.
     */
    private static final String TIME_FORMAT_STANDARD = "%02d:%02d:%02d:%02d";
    private String applicationName;
    private String applicationType;
    private LocalDateTime aggregationStartTime;
    private LocalDateTime aggregationEndTime;
    /**
     * Reported as the status until pushAggregationStatus replaces it with an enum constant's name.
     */
    private String aggregationStatus = "Success";
    private String errorMessage = null;
    /**
     * Failure lines from pushFailedRecordStats, already formatted, and appended to the report in
     * the order they were pushed.
     */
    private List<String> invalidAccounts;
    /**
     * This map and the other collections stay null when the collector is built disabled; the
     * isStatisticsOn guard keeps every method from reaching them in that case.
     */
    private Map<String, List<Page>> pageWiseRecordMap = null;
    private Map<String, Integer> objectCountMap = null;
    private List<ObjectTypeStats> objectTypeList;
    private List<PreAggregation> preAggrList;
    private List<PostAggregation> postAggrList;
    /**
     * Counts pushPageStats calls made while statistics were on, including calls that stored no
     * Page; also serves as the page number for failed page records.
     */
    private int pageCount = 0;
    private String objectType;
    private String className;
    private Map<String, String> customParameters;
    private Map<String, String> aggregationFilters;
    /**
     * Single slots: a later pushPartitionStats or pushIteratePartitionStats call replaces the
     * earlier value.
     */
    private Partition partition = null;
    private IteratePartitions iteratePartitions = null;
    /**
     * Holds at most one Timer per category; start replaces entries, but nothing ever removes them.
     */
    private ConcurrentHashMap<TimerCategory, Timer> timerMap = null;
    private boolean disableStatistics = false;
    private Log log = null;
    /**
     * Defaults to false, so nothing is collected before setConnectorLogObject is called.
     */
    private boolean isStatisticsOn;

    /**
     * Passed to print to pick the report and to pushAggregationStatus, where the constant's name
     * becomes the status text; print treats only GET_ITERATOR_PARTITIONS specially.
     */
    public enum Statistics {
        AGGREGATION,
        GET_ITERATOR_PARTITIONS,
        SUCCESS,
        FAILURE
    }

    /**
     * Keys of timerMap; most push methods read a phase timer together with its network
     * counterpart.
     */
    public enum TimerCategory {
        PAGE_TIMER, PAGE_NETWORK_TIMER, PREPARE_PARTITION_TIMER, PREPARE_PARTITION_NW_TIMER,
        PRE_AGGREGATION_TIMER, PRE_AGGREGATION_NETWORK_TIMER, POST_AGGREGATION_TIMER, POST_AGGREGATION_NW_TIMER,
        OBJECT_TIMER, OBJECT_NETWORK_TIMER
    }

    /**
     * With disableStatistics true, only the flag is set and no state is allocated. Otherwise all
     * collections are created and aggregationStartTime is taken here, so Total Time in both
     * reports counts from construction.
     */
    private StatisticsCollector(String appName, String appType, String className, String objectType, boolean disableStatistics) {
        if (disableStatistics) {
            this.disableStatistics = disableStatistics;
        } else {

            pageWiseRecordMap = new HashMap<>();
            objectCountMap = new HashMap<>();
            objectTypeList = new ArrayList<>();
            preAggrList = new ArrayList<>();
            postAggrList = new ArrayList<>();
            customParameters = new HashMap<>();
            invalidAccounts = new ArrayList<>();
            aggregationFilters = new HashMap<>();
            timerMap = new ConcurrentHashMap<>();
            applicationName = appName;
            applicationType = appType;
            this.className = className;
            this.objectType = objectType;
            this.aggregationStartTime = LocalDateTime.now();
        }
    }

    /**
     * Returns a new collector on each call; callers never share an instance.
     */
    public static StatisticsCollector getInstance(String appName, String appType, String className, String objectType, boolean disableStatistics) {
        return new StatisticsCollector(appName, appType, className, objectType, disableStatistics);
    }

    public void setConnectorLogObject(Log connectorLog) {
        this.log = connectorLog;

        // Statistics are on only when not disabled and the log exists with debug enabled; this
        // also means log is non-null whenever print reaches log.debug.
        boolean isDebugEnabled = connectorLog != null && connectorLog.isDebugEnabled();
        this.isStatisticsOn = ((!disableStatistics) && isDebugEnabled);
    }

    /**
     * Overwrites both status and error on each call, so the last call wins. aggregationStatus must
     * be non-null because its toString is called, and SUCCESS yields the text "SUCCESS" rather
     * than the default "Success".
     */
    public void pushAggregationStatus(Statistics aggregationStatus, String errorMessage) {
        if (isStatisticsOn) {
            this.aggregationStatus = aggregationStatus.toString();
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Ignored unless Util.isNotNullOrEmpty accepts both strings. With isPageRecord true, the line
     * carries the current pageCount: after two pushPageStats calls it reads "Page Number = 2 ,
     * Failed Type = T , Record = r". So call it after the page it belongs to has been pushed.
     */
    public void pushFailedRecordStats(String failedType, String record, boolean isPageRecord) {
        if (isStatisticsOn && Util.isNotNullOrEmpty(failedType) && Util.isNotNullOrEmpty(record)) {
            if (isPageRecord) {
                invalidAccounts.add(PAGE_NUMBER + EQ_SIGN + pageCount + COMMA_SIGN + "Failed Type" + EQ_SIGN + failedType + COMMA_SIGN + "Record" + EQ_SIGN + record);
            } else {
                invalidAccounts.add("Failed Type" + EQ_SIGN + failedType + COMMA_SIGN + "Record" + EQ_SIGN + record);
            }
        }
    }

    /**
     * A repeated key replaces the earlier value, so only the last value per key is reported.
     */
    public void pushCustomParameterStats(String key, String value) {
        if (isStatisticsOn && Util.isNotNullOrEmpty(key) && Util.isNotNullOrEmpty(value)) {
            customParameters.put(key, value);
        }
    }

    /**
     * As with custom parameters, a repeated filter key keeps only its last value.
     */
    public void pushAggregationFilterStats(String key, String filterValue) {
        if (isStatisticsOn && Util.isNotNullOrEmpty(key) && Util.isNotNullOrEmpty(filterValue)) {
            aggregationFilters.put(key, filterValue);
        }
    }

    /**
     * Sums counts per object type across calls and ignores counts of zero or below. For example,
     * pushing ("Account", 5) then ("Account", 3) leaves 8, reported as "Total Account = 8".
     */
    public void pushObjectCountStats(String objectType, int count) {
        if (isStatisticsOn && Util.isNotNullOrEmpty(objectType) && count > 0) {
            if (objectCountMap.get(objectType) != null) {
                int objectCount = objectCountMap.get(objectType) + count;
                objectCountMap.put(objectType, objectCount);
            } else {
                objectCountMap.put(objectType, count);
            }
        }
    }

    /**
     * Holds a start instant taken at creation and a stop instant set by stop; the private
     * constructor leaves creation to the collector's start method.
     */
    public class Timer {

        /**
         * Set by the field initializer, so creating the Timer is what starts it.
         */
        protected LocalDateTime start = this.getCurrentTime();
        protected LocalDateTime stop;

        private Timer() {
        }

        /**
         * Each call overwrites stop, so the last call fixes the end instant.
         */
        public void stop() {
            this.stop = this.getCurrentTime();
        }

        private LocalDateTime getCurrentTime() {
            return LocalDateTime.now();
        }
    }

    /**
     * For most categories, starting again replaces the timer with a fresh one and discards the
     * earlier start.
     */
    public void start(TimerCategory category) {
        if (isStatisticsOn) {
            switch (category) {
                case PAGE_TIMER:
                    timerMap.put(TimerCategory.PAGE_TIMER, new Timer());
                    break;
                case PAGE_NETWORK_TIMER:
                    timerMap.put(TimerCategory.PAGE_NETWORK_TIMER, new Timer());
                    break;
                case PREPARE_PARTITION_TIMER:
                    timerMap.put(TimerCategory.PREPARE_PARTITION_TIMER, new Timer());
                    break;
                case PREPARE_PARTITION_NW_TIMER:
                    timerMap.put(TimerCategory.PREPARE_PARTITION_NW_TIMER, new Timer());
                    break;
                case PRE_AGGREGATION_TIMER:
                    timerMap.put(TimerCategory.PRE_AGGREGATION_TIMER, new Timer());
                    break;
                case PRE_AGGREGATION_NETWORK_TIMER:
                    timerMap.put(TimerCategory.PRE_AGGREGATION_NETWORK_TIMER, new Timer());
                    break;
                case POST_AGGREGATION_TIMER:
                    timerMap.put(TimerCategory.POST_AGGREGATION_TIMER, new Timer());
                    break;
                case POST_AGGREGATION_NW_TIMER:
                    timerMap.put(TimerCategory.POST_AGGREGATION_NW_TIMER, new Timer());
                    break;
                // The object timers are created once per collector and keep their first start
                // instant for the whole run; later start calls for them change nothing.
                case OBJECT_TIMER:
                    if (!timerMap.containsKey(TimerCategory.OBJECT_TIMER)) {
                        timerMap.put(TimerCategory.OBJECT_TIMER, new Timer());
                    }
                    break;
                case OBJECT_NETWORK_TIMER:
                    if (!timerMap.containsKey(TimerCategory.OBJECT_NETWORK_TIMER)) {
                        timerMap.put(TimerCategory.OBJECT_NETWORK_TIMER, new Timer());
                    }
                    break;
            }
        }
    }

    /**
     * Requires that start was called for the same category while statistics were on; otherwise
     * timerMap has no entry and timer.stop() throws a NullPointerException.
     */
    public void stop(TimerCategory category) {
        if (isStatisticsOn) {
            Timer timer = null;
            switch (category) {
                case PAGE_TIMER:
                    timer = timerMap.get(TimerCategory.PAGE_TIMER);
                    timer.stop();
                    break;
                case PAGE_NETWORK_TIMER:
                    timer = timerMap.get(TimerCategory.PAGE_NETWORK_TIMER);
                    timer.stop();
                    break;
                case PREPARE_PARTITION_TIMER:
                    timer = timerMap.get(TimerCategory.PREPARE_PARTITION_TIMER);
                    timer.stop();
                    break;
                case PREPARE_PARTITION_NW_TIMER:
                    timer = timerMap.get(TimerCategory.PREPARE_PARTITION_NW_TIMER);
                    timer.stop();
                    break;
                case PRE_AGGREGATION_TIMER:
                    timer = timerMap.get(TimerCategory.PRE_AGGREGATION_TIMER);
                    timer.stop();
                    break;
                case PRE_AGGREGATION_NETWORK_TIMER:
                    timer = timerMap.get(TimerCategory.PRE_AGGREGATION_NETWORK_TIMER);
                    timer.stop();
                    break;
                case POST_AGGREGATION_TIMER:
                    timer = timerMap.get(TimerCategory.POST_AGGREGATION_TIMER);
                    timer.stop();
                    break;
                case POST_AGGREGATION_NW_TIMER:
                    timer = timerMap.get(TimerCategory.POST_AGGREGATION_NW_TIMER);
                    timer.stop();
                    break;
                case OBJECT_TIMER:
                    timer = timerMap.get(TimerCategory.OBJECT_TIMER);
                    timer.stop();
                    break;
                case OBJECT_NETWORK_TIMER:
                    timer = timerMap.get(TimerCategory.OBJECT_NETWORK_TIMER);
                    timer.stop();
                    break;
            }
        }
    }

    /**
     * Records a task only when the name passes Util.isNotNullOrEmpty and both pre-aggregation
     * timers exist; otherwise the call is dropped silently. Because timers stay in timerMap, a
     * second push without a new start passes the same timer objects again.
     */
    public void pushPreAggregationStats(String taskName, int totalRecords) {
        if (isStatisticsOn) {
            Timer preAggrTimer = timerMap.get(TimerCategory.PRE_AGGREGATION_TIMER);
            Timer preAggrNWTimer = timerMap.get(TimerCategory.PRE_AGGREGATION_NETWORK_TIMER);
            if (Util.isNotNullOrEmpty(taskName) && preAggrTimer != null && preAggrNWTimer != null) {
                PreAggregation preAggrObj = new PreAggregation(taskName, totalRecords, preAggrTimer, preAggrNWTimer);
                preAggrList.add(preAggrObj);
            }
        }
    }

    /**
     * Unlike the pre-aggregation path, only the main timer is required; the network timer is
     * passed on even when it was never started, in which case it is null.
     */
    public void pushPostAggregationStats(String taskName, int totalRecords) {
        if (isStatisticsOn) {
            Timer postAggrTimer = timerMap.get(TimerCategory.POST_AGGREGATION_TIMER);
            Timer postAggrNWTimer = timerMap.get(TimerCategory.POST_AGGREGATION_NW_TIMER);
            if (Util.isNotNullOrEmpty(taskName) && postAggrTimer != null) {
                PostAggregation postAggrObj = new PostAggregation(taskName, totalRecords, postAggrTimer, postAggrNWTimer);
                postAggrList.add(postAggrObj);
            }
        }
    }

    /**
     * Needs both partition-preparation timers; each successful call replaces the previous
     * IteratePartitions, so only the last one is printed.
     */
    public void pushIteratePartitionStats(int totalPartitions, int totalRecords) {
        if (isStatisticsOn) {
            Timer prepareTimer = timerMap.get(TimerCategory.PREPARE_PARTITION_TIMER);
            Timer prepareNWTimer = timerMap.get(TimerCategory.PREPARE_PARTITION_NW_TIMER);
            if (prepareTimer != null && prepareNWTimer != null) {
                iteratePartitions = new IteratePartitions(totalPartitions, totalRecords, prepareTimer, prepareNWTimer);
            }
        }
    }

    /**
     * Keeps only the latest partition; the attributes map is passed as given and later printed
     * entry by entry.
     */
    public void pushPartitionStats(String name, int size, Map<String, Object> attributes, String objectType) {
        if (isStatisticsOn && Util.isNotNullOrEmpty(name)) {
            partition = new Partition(name, size, attributes, objectType);
        }
    }

    /**
     * The guard checks the collector's own objectType, not recordType. pageCount rises before the
     * timer check, so Total Pages processed can exceed the number of stored pages when timers were
     * missing. Pages are grouped per recordType in call order, and each is tagged with the
     * collector's objectType.
     */
    public void pushPageStats(String recordType, int totalRecords) {
        if (isStatisticsOn && Util.isNotNullOrEmpty(objectType)) {
            Timer pageTimer = timerMap.get(TimerCategory.PAGE_TIMER);
            Timer pageNWTimer = timerMap.get(TimerCategory.PAGE_NETWORK_TIMER);
            List<Page> pageList = null;
            pageCount++;
            if (pageTimer != null && pageNWTimer != null) {
                if (pageWiseRecordMap.get(recordType) != null) {
                    pageList = pageWiseRecordMap.get(recordType);
                } else {
                    pageList = new ArrayList<>();
                    pageWiseRecordMap.put(recordType, pageList);
                }
                Page page = new Page(this.objectType, totalRecords, pageTimer, pageNWTimer);
                pageList.add(page);
            }
        }
    }

    /**
     * Appends one entry per call; because the object timers are created only once, the timers
     * passed here carry the first start instant from start(OBJECT_TIMER).
     */
    public void pushObjectWiseStats(String objectType, int totalRecords) {

        if (isStatisticsOn && Util.isNotNullOrEmpty(objectType)) {
            Timer objTimer = timerMap.get(TimerCategory.OBJECT_TIMER);
            Timer objNWTimer = timerMap.get(TimerCategory.OBJECT_NETWORK_TIMER);
            if (objTimer != null && objNWTimer != null) {
                ObjectTypeStats object = new ObjectTypeStats(objectType, totalRecords, objTimer, objNWTimer);
                objectTypeList.add(object);
            }
        }
    }

    /**
     * GET_ITERATOR_PARTITIONS selects the partition summary. Every other value selects the full
     * aggregation report, including null, because equals is called on the constant. The whole
     * report goes out as one debug message.
     */
    public void print(Statistics statisticsType) {
        if (isStatisticsOn) {
            StringBuilder logMessage = new StringBuilder();
            if (Statistics.GET_ITERATOR_PARTITIONS.equals(statisticsType)) {
                prepareIteratePartitionStats(logMessage);
            } else {
                prepareAggregationStats(logMessage);
            }

            log.debug(logMessage.toString());
        }
    }

    /**
     * Appends nothing when pushIteratePartitionStats never stored data, which leaves the message
     * empty. Total Time here runs from collector creation to now, while Total Network Time uses
     * the network start and end held by IteratePartitions.
     */
    private void prepareIteratePartitionStats(StringBuilder logMessage) {
        if (iteratePartitions != null) {
            logMessage.append(APP_NAME)
                    .append(EQ_SIGN).append(applicationName).append(COMMA_SIGN)
                    .append(APP_TYPE)
                    .append(EQ_SIGN).append(applicationType).append(COMMA_SIGN)
                    .append(OBJ_TYPE)
                    .append(EQ_SIGN).append(objectType).append(COMMA_SIGN)
                    .append(TOTAL_PARTITION)
                    .append(EQ_SIGN).append(iteratePartitions.totalPartitions).append(COMMA_SIGN)
                    .append(TOTAL_RECORDS)
                    .append(EQ_SIGN).append(iteratePartitions.totalRecords).append(COMMA_SIGN)
                    .append(START_TIME)
                    .append(EQ_SIGN).append(iteratePartitions.startTime).append(COMMA_SIGN)
                    .append(END_TIME)
                    .append(EQ_SIGN).append(iteratePartitions.endTime).append(COMMA_SIGN)
                    .append(TOTAL_TIME)
                    .append(EQ_SIGN).append(formatTime(aggregationStartTime, LocalDateTime.now())).append(COMMA_SIGN)
                    .append(TOTAL_NW_TIME)
                    .append(EQ_SIGN).append(formatTime(iteratePartitions.nwStartTime, iteratePartitions.nwEndTime));
        }
    }

    /**
     * Refreshes aggregationEndTime on every call, so printing twice reports a longer total the
     * second time. Sections follow a fixed order: header, per-type totals, object-wise stats,
     * paging, filters, custom parameters, pre-aggregation tasks, pages per record type, partition,
     * failed records, post-aggregation tasks, then status and error.
     */
    private void prepareAggregationStats(StringBuilder logMessage) {
        aggregationEndTime = LocalDateTime.now();

        logMessage.append(CONN_CLASS)
                .append(EQ_SIGN).append(className).append(COMMA_SIGN)
                .append(APP_NAME)
                .append(EQ_SIGN).append(applicationName).append(COMMA_SIGN)
                .append(APP_TYPE)
                .append(EQ_SIGN).append(applicationType).append(COMMA_SIGN)
                .append(OBJ_TYPE)
                .append(EQ_SIGN).append(objectType).append(COMMA_SIGN)
                .append(AGGREGATION_START_TIME)
                .append(EQ_SIGN).append(aggregationStartTime).append(COMMA_SIGN)
                .append(AGGREGATION_END_TIME)
                .append(EQ_SIGN).append(aggregationEndTime).append(COMMA_SIGN)
                .append(TOTAL_TIME)
                .append(EQ_SIGN).append(formatTime(aggregationStartTime, aggregationEndTime)).append(COMMA_SIGN);

        // HashMap entries print in hash order, not in the order they were pushed; the same holds
        // for filters, custom parameters and record types.
        if (!Util.isEmpty(objectCountMap)) {
            for (Map.Entry<String, Integer> entry : objectCountMap.entrySet()) {
                logMessage.append(TOTAL + entry.getKey())
                        .append(EQ_SIGN).append(entry.getValue()).append(COMMA_SIGN);
            }
        }


        if (!Util.isEmpty(objectTypeList)) {
            for (ObjectTypeStats ot : objectTypeList) {
                logMessage.append(RECORD_TYPE)
                        .append(EQ_SIGN).append(ot.objectType).append(COMMA_SIGN)
                        .append(TOTAL_RECORDS)
                        .append(EQ_SIGN).append(ot.totalRecords).append(COMMA_SIGN)
                        .append(TOTAL_TIME)
                        .append(EQ_SIGN).append(formatTime(ot.pageStart, ot.pageEnd)).append(COMMA_SIGN)
                        .append(TOTAL_NW_TIME)
                        .append(EQ_SIGN).append(formatTime(ot.nwStart, ot.nwEnd)).append(COMMA_SIGN)
                        .append(NEW_LINE);
            }
        }

        // Paging appears only after at least one pushPageStats call; with none, both paging fields
        // are left out.
        if (pageCount > 0) {
            logMessage.append(PAGING)
                    .append(EQ_SIGN).append(true).append(COMMA_SIGN)
                    .append(TOTAL_PAGES_PROCESSED)
                    .append(EQ_SIGN).append(pageCount).append(COMMA_SIGN);
        }

        logMessage.append(NEW_LINE);

        if (!Util.isEmpty(aggregationFilters)) {
            logMessage.append("Filter Attributes");
            Iterator<Map.Entry<String, String>> iterator = aggregationFilters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                logMessage.append(FILTER_KEY)
                        .append(EQ_SIGN).append(entry.getKey()).append(COMMA_SIGN)
                        .append(FILTER_VALUE)
                        .append(EQ_SIGN).append(entry.getValue()).append(COMMA_SIGN)
                        .append(NEW_LINE);
            }
        }

        if (!Util.isEmpty(customParameters)) {
            logMessage.append("Custom Parameter Statistics");
            Iterator<Map.Entry<String, String>> iterator = customParameters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                logMessage.append(CUSTOM_PARAMETER_KEY)
                        .append(EQ_SIGN).append(entry.getKey()).append(COMMA_SIGN)
                        .append(CUSTOM_PARAMETER_VALUE)
                        .append(EQ_SIGN).append(entry.getValue()).append(COMMA_SIGN)
                        .append(NEW_LINE);
            }
        }

        if (!Util.isEmpty(preAggrList)) {
            for (PreAggregation preAggregationLog : preAggrList) {
                logMessage.append(TASK)
                        .append(EQ_SIGN).append(preAggregationLog.taskName).append(COMMA_SIGN)
                        .append(TOTAL_RECORDS)
                        .append(EQ_SIGN).append(preAggregationLog.totalRecords).append(COMMA_SIGN)
                        .append(START_TIME)
                        .append(EQ_SIGN).append(preAggregationLog.startTime).append(COMMA_SIGN)
                        .append(END_TIME)
                        .append(EQ_SIGN).append(preAggregationLog.endTime).append(COMMA_SIGN)
                        .append(TOTAL_TIME)
                        .append(EQ_SIGN).append(formatTime(preAggregationLog.startTime, preAggregationLog.endTime)).append(COMMA_SIGN)
                        .append(TOTAL_NW_TIME)
                        .append(EQ_SIGN).append(formatTime(preAggregationLog.startNWTime, preAggregationLog.endNWTime)).append(COMMA_SIGN)
                        .append(NEW_LINE);
            }
        }

        if (!Util.isEmpty(pageWiseRecordMap)) {
            for (Map.Entry<String, List<Page>> entry : pageWiseRecordMap.entrySet()) {
                String recordType = entry.getKey();
                List<Page> pageList = entry.getValue();
                logMessage.append(PAGE_STATISTICS)
                        .append(EQ_SIGN).append(recordType).append(NEW_LINE);

                // Page numbers restart at 1 for each record type, so they are positions within
                // that type's list and can differ from the pageCount used in failed-record lines.
                int pageNumber = 0;
                for (Page p : pageList) {
                    logMessage.append(PAGE_NUMBER)
                            .append(EQ_SIGN).append(++pageNumber).append(COMMA_SIGN)
                            .append(START_TIME)
                            .append(EQ_SIGN).append(p.pageStart).append(COMMA_SIGN)
                            .append(END_TIME)
                            .append(EQ_SIGN).append(p.pageEnd).append(COMMA_SIGN)
                            .append(TOTAL_TIME)
                            .append(EQ_SIGN).append(formatTime(p.pageStart, p.pageEnd)).append(COMMA_SIGN)
                            .append(TOTAL_NW_TIME)
                            .append(EQ_SIGN).append(formatTime(p.nwStart, p.nwEnd)).append(COMMA_SIGN)
                            .append(RECORDS_PER_PAGE)
                            .append(EQ_SIGN).append(p.totalRecord).append(COMMA_SIGN)
                            .append(NEW_LINE);
                }
            }
        }

        // Printed only after pushPartitionStats stored a partition; its attributes follow, one
        // line per entry.
        if (partition != null) {
            logMessage.append(PARTITION_NAME)
                    .append(EQ_SIGN).append(partition.name).append(COMMA_SIGN)
                    .append(PARTITION_SIZE)
                    .append(EQ_SIGN).append(partition.size).append(COMMA_SIGN)
                    .append(PARTITION_OBJECT)
                    .append(EQ_SIGN).append(partition.objectType).append(COMMA_SIGN)
                    .append(NEW_LINE);

            if (!Util.isEmpty(partition.attributes)) {
                Iterator<Map.Entry<String, Object>> iterator = partition.attributes.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    logMessage.append(PARTITION_ATTR_KEY)
                            .append(EQ_SIGN).append(entry.getKey()).append(COMMA_SIGN)
                            .append(PARTITION_ATTR_VALUE)
                            .append(EQ_SIGN).append(entry.getValue()).append(COMMA_SIGN)
                            .append(NEW_LINE);
                }
            }

        }

        // invalidAccounts is allocated whenever statistics can be on, so this loop needs no null
        // check; an empty list adds nothing.
        for(String entry : invalidAccounts) {
            logMessage.append(entry + NEW_LINE);
        }

        if (!Util.isEmpty(postAggrList)) {
            for (PostAggregation postAggrObj : postAggrList) {
                logMessage.append(TASK)
                        .append(EQ_SIGN).append(postAggrObj.taskName).append(COMMA_SIGN)
                        .append(TOTAL_RECORDS)
                        .append(EQ_SIGN).append(postAggrObj.totalRecords).append(COMMA_SIGN)
                        .append(START_TIME)
                        .append(EQ_SIGN).append(postAggrObj.startTime).append(COMMA_SIGN)
                        .append(END_TIME)
                        .append(EQ_SIGN).append(postAggrObj.endTime).append(COMMA_SIGN)
                        .append(TOTAL_TIME)
                        .append(EQ_SIGN).append(formatTime(postAggrObj.startTime, postAggrObj.endTime)).append(COMMA_SIGN)
                        .append(TOTAL_NW_TIME)
                        .append(EQ_SIGN).append(formatTime(postAggrObj.nwStartTime, postAggrObj.nwEndTime)).append(COMMA_SIGN)
                        .append(NEW_LINE);
            }
        }

        // The status line is always written; the error line follows only when
        // pushAggregationStatus supplied a message that passes Util.isNotNullOrEmpty.
        logMessage.append(AGGREGATION_STATUS).append(EQ_SIGN).append(aggregationStatus);

        logMessage.append(NEW_LINE);
        if (Util.isNotNullOrEmpty(errorMessage)) {
            logMessage.append(ERROR).append(EQ_SIGN).append(errorMessage);
        }
    }

    // Formats the elapsed time as hours:minutes:seconds:milliseconds
    private String formatTime(LocalDateTime startTime, LocalDateTime endTime) {
        // Stays empty when either instant is null, so a missing instant shows as nothing after the
        // equals sign.
        String formattedTime = "";
        if (startTime != null && endTime != null) {
            Long miliSeconds = Duration.between(startTime, endTime).toMillis();
            // Each field subtracts the larger units already counted. For 3,723,456 ms: hours 1,
            // minutes 62 - 60 = 2, seconds 3723 - 3720 = 3, milliseconds 3723456 - 3723000 = 456,
            // giving "01:02:03:456".
            formattedTime = String.format(TIME_FORMAT_STANDARD,
                    TimeUnit.MILLISECONDS.toHours(miliSeconds),
                    TimeUnit.MILLISECONDS.toMinutes(miliSeconds) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(miliSeconds)),
                    TimeUnit.MILLISECONDS.toSeconds(miliSeconds) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(miliSeconds)),
                    miliSeconds - (TimeUnit.MILLISECONDS.toSeconds(miliSeconds) * 1000));
        }
        return formattedTime;
    }
}
