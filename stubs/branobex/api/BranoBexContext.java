/*
 * Stand-in for the hosting identity server's context API: the server implements it and hands it in
 * through BranoBexFactory. In tests the test does the host's part.
 */
package branobex.api;

import java.util.Map;

import branobex.object.Configuration;
import branobex.object.Rule;
import branobex.tools.GeneralException;

/**
 * The hosting server's context: its system configuration, its stored objects and its rule runner.
 */
public interface BranoBexContext {

    public Configuration getConfiguration() throws GeneralException;

    public <T> T getObjectByName(Class<T> type, String name) throws GeneralException;

    public <T> T getObjectById(Class<T> type, String id) throws GeneralException;

    public Object runRule(Rule rule, Map<String, Object> params) throws GeneralException;

}
