/*
 * Wraps a connector's CloseableIterator of ResourceObject results so that objects are filtered or
 * customized lazily, as the caller pulls them. FilteringIterator passes on only objects whose
 * attribute map matches a Filter. CustomizingIterator runs each source object through a
 * customization rule and name mapping, drops the ones its filter matches, and logs progress every
 * thousand objects. Both find the next object ahead of time in peek and cache it, so repeated
 * hasNext calls and next can be mixed in any order without losing objects.
 */
package branobex.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.statisticscollector.StatisticsCollector;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Rule;
import branobex.search.MapMatcher;
import branobex.search.ResourceObjectMatcher;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

/**
 * CustomizingIterator is a non-static inner class because it reads _connector and calls the outer
 * instance's prepareConnectorEnv and clearConnectorEnv; FilteringIterator needs nothing from the
 * outer instance and is static.
 */
public class ConnectorProxy extends CollectorServices implements Connector {

    //####################################################################################################################
    // Static Vars
    //####################################################################################################################

    //Logger
    private static ConnectorLogger logger;

    //####################################################################################################################
    // Instance Vars
    //####################################################################################################################

    private Connector _connector;

    //####################################################################################################################
    // Filtering iterator
    //####################################################################################################################

    //A wrapper for the iterator returns objects matching the filter
    private static class FilteringIterator implements CloseableIterator<ResourceObject> {
        private CloseableIterator<ResourceObject> it;
        private Filter filter;
        /**
         * Next matching object found ahead of time; null means nothing is cached, so the next peek
         * pulls from the source again.
         */
        private ResourceObject peeked;

        public FilteringIterator(CloseableIterator<ResourceObject> it, Filter filter) {
            this.it = it;
            this.filter = filter;
        }

        @Override
        public void close() {
            it.close();
            peeked = null;
        }

        @Override
        public boolean hasNext() {
            // Repeated hasNext calls reuse the cached object rather than consuming more of the
            // source.
            return null != peek();
        }

        @Override
        public ResourceObject next() {
            ResourceObject next = peek();
            // Clearing the cache before returning makes the following peek search past this object
            // instead of returning it twice.
            peeked = null;
            if (null == next) {
                throw new NoSuchElementException("No more matching elements");
            }
            return next;
        }

        protected ResourceObject peek() {
            try {
                // Skips non-matching objects until one matches or the source runs out, so a single
                // call may consume many source objects.
                while(peeked == null && it.hasNext()) {
                    ResourceObject current = it.next();
                    if(matches(current, filter)) {
                        peeked = current;
                    }
                }
            } catch (ConnectorException e) {
                // Iterator methods cannot throw the checked ConnectorException, so it is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
            return peeked;
        }

        private boolean matches(ResourceObject ro, Filter filter) throws ConnectorException {
            try {
                // A new MapMatcher is built for every object and tests only the attribute map, not
                // the identity or other ResourceObject fields.
                MapMatcher matcher = new MapMatcher(filter);
                return matcher.matches(ro.getAttributes());
            } catch (GeneralException e) {
                throw new ConnectorException(e);
            }
        }
    }

    //####################################################################################################################
    // Customizing iterator
    //####################################################################################################################

    /**
     * Customizing iterator applies a customization rule to all returned AG objects
     * before they're passed along
     */
    private class CustomizingIterator implements CloseableIterator<ResourceObject> {

        Rule _rule;
        Filter _filter;
        ResourceObjectMatcher _matcher;
        ResourceObject _peeked;
        /**
         * The same map is passed to every runCustomizationRule call, so the rule can carry values
         * from one object to the next during one iteration.
         */
        Map<String, Object> _state;
        private CloseableIterator<ResourceObject> _it;
        private int _processed;
        /**
         * Start of the current thousand-object reporting block, used to time each progress
         * message.
         */
        private Date _blockStart;

        public CustomizingIterator(CloseableIterator<ResourceObject> it, Rule customizationRule, Filter filter) {
            this._it = it;
            this._filter = filter;
            this._rule = customizationRule;
            this._filter = filter;
            this._processed = 0;
            if (this._filter != null) {
                this._matcher = new ResourceObjectMatcher(_filter);
            } else {
                this._matcher = null;
            }
            this._peeked = null;
            _blockStart = new Date();
            _state = new HashMap<String, Object>();
        }

        protected ResourceObject peek() {
            try {

                // The loop runs between prepareConnectorEnv and clearConnectorEnv; the finally
                // block ensures the clear call happens even when the rule or matcher throws.
                prepareConnectorEnv();
                while (this._peeked == null && _it.hasNext()) {

                    ResourceObject current = _it.next();
                    ResourceObject customized = runCustomizationRule(_rule, current, _state);
                    // Name mapping runs after the rule, so the filter below sees the customized,
                    // mapped object.
                    mapNamesOut(customized);

                    // Unlike FilteringIterator, an object that matches the filter is dropped and
                    // one that does not match is kept.
                    if (this._matcher != null) {
                        if (!matches(customized, this._filter)) {
                            this._peeked = customized;
                        } else {
                            logger.debug(() -> "Filtering object [" + customized.getIdentity() + "] applied filter [" + this._filter.toString() + "]");
                        }
                    } else {
                        this._peeked = customized;
                    }
                }
            } catch (ConnectorException e) {
                throw new RuntimeException(e);
            } finally {
                clearConnectorEnv();
            }
            return this._peeked;
        }

        @Override
        public boolean hasNext() {
            return peek() != null;
        }

        @Override
        public ResourceObject next() {

            ResourceObject next = this.peek();
            // Clearing before the null check lets the next peek move on to the following source
            // object.
            _peeked = null;
            if (next == null) {
                throw new NoSuchElementException("No more matching elements");
            }

            // Progress counts only objects actually handed to the caller, not those dropped by the
            // filter.
            logProgress();
            return next;
        }

        private boolean matches(ResourceObject ro, Filter filter) throws ConnectorException {

            try {
                return _matcher.matches(ro);
            } catch (GeneralException e) {
                throw new ConnectorException(e);
            }
        }

        /**
         * Log progess.
         */
        protected void logProgress() {

            // Pre-increment counts this object first; on the 1000th call _processed becomes 1000,
            // 1000 % 1000 is 0 and a message is logged, then again at 2000, and so on.
            if (++_processed % 1000 == 0) {

                try {
                    String str = "[" + _connector.getClass().getName() + "] Processed [" + _processed + "] in " + Util.computeDifference(_blockStart, new Date());
                    logger.info(() -> str);
                    // Resetting here makes each message report the time for the last thousand
                    // objects rather than since construction.
                    _blockStart = new Date(); //reset block date for next reporting period
                } catch (Exception e) {
                    // Errors while building the message are only logged, so a logging problem
                    // never stops the iteration.
                    logger.error(() -> "Exception in logging Progress", e);
                }
            }

        }

        @Override
        public void close() {

            try {
                prepareConnectorEnv();

                // Aggregation statistics are printed whenever the iterator is closed, before the
                // source iterator is released.
                if (_connector != null && _connector.getStatisticsCollector() != null) {
                    _connector.getStatisticsCollector().print(StatisticsCollector.Statistics.AGGREGATION);
                }

                if (_it != null) {
                    this._it.close();
                    // Nulling the reference makes a second close skip closing the source again.
                    this._it = null;

                }
                _peeked = null;
            } finally {
                clearConnectorEnv();
            }
        }
    }

}
