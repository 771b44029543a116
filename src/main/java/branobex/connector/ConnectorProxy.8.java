/*
 * Holds the static join-point descriptors that describe ConnectorProxy's constructor, methods,
 * lambda bodies and static initializer to AspectJ advice. A single private static method creates
 * one AspectJ Factory bound to the class. It then fills the static JoinPoint.StaticPart fields,
 * each describing one execution point by kind, signature and source position. The fields are
 * shared by every instance and stay null until that method has run, so any code that reads them
 * depends on it having run before an advised member executes.
 */
package branobex.connector;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements Connector on top of CollectorServices. In the code shown it carries only the static
 * descriptor fields and the method that fills them. Each descriptor names one ConnectorProxy
 * member, such as the constructor taking a Connector, setTarget, provision, the extract methods or
 * the lambdas inside them.
 */
public class ConnectorProxy extends CollectorServices implements Connector
{
    /**
     * Descriptor for the constructor that takes a single Connector. This field and every other
     * ajc$tjp_N field are written only inside ajc$preClinit; no other shown code assigns them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Describes setTarget, the three-argument setter that receives an Application, an instance
     * String and a Connector together.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    /**
     * Describes isProxying, which takes no arguments and returns a boolean;
     * isRuleRequiredToExecute (ajc$tjp_42) has a parameter of the same name.
     */
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    /**
     * Describes prepareForReturn(ResourceObject); the two-argument overload is held in ajc$tjp_26,
     * and only the parameter lists tell the two apart.
     */
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    /**
     * Describes runCustomizationRuleOnResult with both a result and a plan; the one-argument
     * overload is held in ajc$tjp_34.
     */
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_40;
    /**
     * Describes provision(ProvisioningPlan), which returns a ProvisioningResult and declares both
     * ConnectorException and GeneralException.
     */
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
    private static JoinPoint.StaticPart ajc$tjp_54;
    private static JoinPoint.StaticPart ajc$tjp_55;
    private static JoinPoint.StaticPart ajc$tjp_56;
    /**
     * Describes runBeforeProvisioningRule; its after-rule counterpart is ajc$tjp_58, and both
     * share a modifier string that no instance method here uses.
     */
    private static JoinPoint.StaticPart ajc$tjp_57;
    private static JoinPoint.StaticPart ajc$tjp_58;
    private static JoinPoint.StaticPart ajc$tjp_59;
    /**
     * Describes destroy, which takes a Map named optionsMap.
     */
    private static JoinPoint.StaticPart ajc$tjp_60;
    private static JoinPoint.StaticPart ajc$tjp_61;
    private static JoinPoint.StaticPart ajc$tjp_62;
    private static JoinPoint.StaticPart ajc$tjp_63;
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;
    private static JoinPoint.StaticPart ajc$tjp_70;
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;
    private static JoinPoint.StaticPart ajc$tjp_74;
    /**
     * Describes removeLogContext, the counterpart of setLogContext in ajc$tjp_74.
     */
    private static JoinPoint.StaticPart ajc$tjp_75;

    /**
     * Builds the static join point descriptors for every woven method and lambda.
     */
    private static void ajc$preClinit() {
        // Every descriptor below comes from this one factory, so each reports ConnectorProxy as
        // its declaring class and the same source file name.
        Factory factory = new Factory("ConnectorProxy.java", ConnectorProxy.class);
        // makeConstructorSig takes the modifier string, the declaring type, the parameter types,
        // the parameter names and the exception types. Here there is one parameter, of type
        // Connector and named connector. The trailing 128 is the source position this join point
        // reports.
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.ConnectorProxy", "branobex.connector.Connector",
                "connector", ""), 128);
        // makeMethodSig takes, in order, the modifier string, the method name, the declaring type,
        // the colon-separated parameter types, the matching colon-separated parameter names, the
        // colon-separated exception types and the return type. Types and names pair by position.
        // For setTarget, Application pairs with app, String with instance and Connector with con,
        // so advice sees a void method with three arguments.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTarget", "branobex.connector.ConnectorProxy",
                "branobex.object.Application:java.lang.String:branobex.connector.Connector", "app:instance:con", "",
                "void"), 199);
        // Statements follow the text order of the numeric suffixes, not their numeric order.
        // ajc$tjp_10 comes right after ajc$tjp_1 and before ajc$tjp_100, so search by suffix text
        // when looking for a descriptor.
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setInstance", "branobex.connector.ConnectorProxy", "java.lang.String",
                "instance", "", "void"), 297);
        // Lambda bodies get their own descriptors. This one records two String parameters,
        // internal and local, and an Object return, at a position after
        // mapNamesOut(ResourceObject) at 1515.
        ajc$tjp_100 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$24", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "internal:local", "", "java.lang.Object"), 1582);
        // A sibling lambda with the same parameter types and names as $24. Only the suffix ($23
        // against $24) and the position (1545 against 1582) tell the two apart.
        ajc$tjp_101 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$23", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "internal:local", "", "java.lang.Object"), 1545);
        // This lambda takes a ResourceObject named obj, the same name the enclosing
        // mapNamesOut(ResourceObject) in ajc$tjp_45 uses for its parameter.
        ajc$tjp_102 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$22", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject", "obj", "", "java.lang.Object"), 1520);
        // Reports position 1516, one past mapNamesOut(ResourceObject) at 1515, making it the first
        // of the mapNamesOut lambdas $21 to $24 in that method's range.
        ajc$tjp_103 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$21", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 1516);
        // This lambda lists three parameters (app, a Map named connState, and key), while
        // updateApplicationConfig itself (ajc$tjp_43) takes none. Advice on the method and on the
        // lambda therefore sees different argument lists.
        ajc$tjp_104 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$updateApplicationConfig$20", "branobex.connector.ConnectorProxy",
                "branobex.object.Application:java.util.Map:java.lang.String", "app:connState:key", "", "void"), 1235);
        // A parameterless lambda at 1052, inside the range that starts with
        // buildProxyAppRuleContext at 1045 (ajc$tjp_40).
        ajc$tjp_105 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$buildProxyAppRuleContext$19",
                "branobex.connector.ConnectorProxy", "", "", "", "java.lang.Object"), 1052);
        // A lambda at 968, after discoverSchema at 960 (ajc$tjp_36).
        ajc$tjp_106 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$discoverSchema$18", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 968);
        // A lambda at 926, after runCustomizationRule at 900 (ajc$tjp_35).
        ajc$tjp_107 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRule$17", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 926);
        // runCustomizationRuleOnResult has seven lambda descriptors, $10 to $16, at positions 849
        // to 881. All of them follow the one-argument overload at 848 rather than the two-argument
        // one at 818.
        ajc$tjp_108 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$16",
                "branobex.connector.ConnectorProxy", "", "", "", "java.lang.Object"), 881);
        // This lambda takes an Application named app, unlike its parameterless or
        // ProvisioningResult-taking siblings.
        ajc$tjp_109 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$15",
                "branobex.connector.ConnectorProxy", "branobex.object.Application", "app", "", "java.lang.Object"),
                878);
        // Describes setTargetApplication; its getter follows at 310 in ajc$tjp_12.
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTargetApplication", "branobex.connector.ConnectorProxy",
                "branobex.object.Application", "app", "", "void"), 306);
        // Takes the ProvisioningResult named result, the same name the enclosing overload uses for
        // its parameter.
        ajc$tjp_110 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$14",
                "branobex.connector.ConnectorProxy", "branobex.object.ProvisioningResult", "result", "",
                "java.lang.Object"), 876);
        ajc$tjp_111 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$13",
                "branobex.connector.ConnectorProxy", "", "", "", "java.lang.Object"), 870);
        // $12 and $11 carry the modifier string "1002" instead of the "100a" used by the other
        // runCustomizationRuleOnResult lambdas. Advice that filters on modifiers will therefore
        // treat these two differently.
        ajc$tjp_112 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$runCustomizationRuleOnResult$12",
                "branobex.connector.ConnectorProxy", "branobex.object.ResourceObject", "loggedRo", "",
                "java.lang.Object"), 867);
        // Like $14 and $10, this lambda receives a ProvisioningResult named result.
        ajc$tjp_113 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$runCustomizationRuleOnResult$11",
                "branobex.connector.ConnectorProxy", "branobex.object.ProvisioningResult", "result", "",
                "java.lang.Object"), 861);
        ajc$tjp_114 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$10",
                "branobex.connector.ConnectorProxy", "branobex.object.ProvisioningResult", "result", "",
                "java.lang.Object"), 849);
        // A lambda at 593, after getObject at 567 (ajc$tjp_27).
        ajc$tjp_115 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getObject$9", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 593);
        // A lambda at 419, after testConfiguration at 407 (ajc$tjp_23).
        ajc$tjp_116 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$testConfiguration$8", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 419);
        // Reports position 297, the same position as setInstance itself in ajc$tjp_10. The kind
        // and the name, not the position, separate a method's descriptor from its lambda's.
        ajc$tjp_117 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setInstance$7", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 297);
        // Shares position 279 with setApplication in ajc$tjp_8, the same pairing as setInstance
        // and its lambda.
        ajc$tjp_118 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setApplication$6", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 279);
        // The six lambda$new descriptors, $0 to $5, report positions 171 to 185. These lie between
        // the constructor at 128 and setTarget at 199. $5 and $2 use "1002" while the rest use
        // "100a".
        ajc$tjp_119 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$new$5", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 185);
        // Pairs with setTargetApplication (ajc$tjp_11); the getter returns Application and takes
        // nothing.
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTargetApplication", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.object.Application"), 310);
        ajc$tjp_120 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$new$4", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 181);
        ajc$tjp_121 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$new$3", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 177);
        ajc$tjp_122 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$new$2", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 175);
        ajc$tjp_123 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$new$1", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 173);
        ajc$tjp_124 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$new$0", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 171);
        // The static-initializer descriptor is built with makeInitializerSig from the class name
        // alone, under the kind "staticinitialization" at position 95. It is separate from the
        // constructor descriptor in ajc$tjp_0.
        ajc$tjp_125 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "branobex.connector.ConnectorProxy"), 95);
        // The setter's parameter is named inst, while the other setters use fuller names such as
        // instance and app.
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTargetInstance", "branobex.connector.ConnectorProxy",
                "java.lang.String", "inst", "", "void"), 314);
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTargetInstance", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.String"), 318);
        // setSystemIdentity takes a String named id; the getter follows in ajc$tjp_16.
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setSystemIdentity", "branobex.connector.ConnectorProxy",
                "java.lang.String", "id", "", "void"), 322);
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSystemIdentity", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.String"), 326);
        // getDependencyData takes nothing, declares ConnectorException and returns a raw
        // java.util.Map, since these signatures carry no generic type arguments.
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDependencyData", "branobex.connector.ConnectorProxy", "", "",
                "branobex.connector.ConnectorException", "java.util.Map"), 334);
        ajc$tjp_18 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getLocalApplication", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.object.Application"), 344);
        ajc$tjp_19 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getConnectorType", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.String"), 360);
        // setIsCG takes a boolean with the same name as the method suffix, isCG.
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setIsCG", "branobex.connector.ConnectorProxy", "boolean", "isCG", "",
                "void"), 208);
        // getSupportedFeatures, getDefaultAttributes and getDefaultSchemas (ajc$tjp_20 to
        // ajc$tjp_22) all take no arguments and return a raw List.
        ajc$tjp_20 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSupportedFeatures", "branobex.connector.ConnectorProxy", "", "", "",
                "java.util.List"), 368);
        ajc$tjp_21 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultAttributes", "branobex.connector.ConnectorProxy", "", "", "",
                "java.util.List"), 376);
        ajc$tjp_22 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultSchemas", "branobex.connector.ConnectorProxy", "", "", "",
                "java.util.List"), 385);
        ajc$tjp_23 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "testConfiguration", "branobex.connector.ConnectorProxy", "", "",
                "branobex.connector.ConnectorException", "void"), 407);
        // When a method declares several exception types, they are joined by colons. doHealthCheck
        // declares ConnectorException and UnsupportedOperationException and takes a Map named
        // options.
        ajc$tjp_24 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "doHealthCheck", "branobex.connector.ConnectorProxy", "java.util.Map",
                "options", "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException",
                "java.util.Map"), 435);
        // This overload and the next share the name prepareForReturn. A pointcut that matches by
        // name alone catches both; the second adds a String objectType.
        ajc$tjp_25 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "prepareForReturn", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject", "obj", "branobex.connector.ConnectorException",
                "branobex.object.ResourceObject"), 516);
        ajc$tjp_26 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "prepareForReturn", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject:java.lang.String", "obj:objectType",
                "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 532);
        // getObject takes objectType, identity and options in that order and returns a
        // ResourceObject.
        ajc$tjp_27 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getObject", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String:java.util.Map", "objectType:identity:options",
                "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 567);
        // The iterateObjects overloads take either a Partition or objectType, filter and options.
        // iterateInternal (ajc$tjp_30) takes all four values together.
        ajc$tjp_28 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "iterateObjects", "branobex.connector.ConnectorProxy",
                "branobex.object.Partition", "partition", "branobex.connector.ConnectorException",
                "branobex.tools.CloseableIterator"), 617);
        ajc$tjp_29 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "iterateObjects", "branobex.connector.ConnectorProxy",
                "java.lang.String:branobex.object.Filter:java.util.Map", "objectType:filter:options",
                "branobex.connector.ConnectorException", "branobex.tools.CloseableIterator"), 656);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "isProxying", "branobex.connector.ConnectorProxy", "", "", "", "boolean"),
                216);
        ajc$tjp_30 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "iterateInternal", "branobex.connector.ConnectorProxy",
                "java.lang.String:branobex.object.Filter:java.util.Map:branobex.object.Partition",
                "objectType:filter:options:partition", "branobex.connector.ConnectorException",
                "branobex.tools.CloseableIterator"), 677);
        // getIteratorPartitions has the only int parameter here, suggestedPartitionCount. Its
        // options Map is named ops rather than options.
        ajc$tjp_31 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getIteratorPartitions", "branobex.connector.ConnectorProxy",
                "java.lang.String:int:branobex.object.Filter:java.util.Map",
                "objectType:suggestedPartitionCount:filter:ops", "branobex.connector.ConnectorException",
                "java.util.List"), 749);
        ajc$tjp_32 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getFilter", "branobex.connector.ConnectorProxy", "java.lang.String",
                "objectType", "branobex.connector.ConnectorException", "branobex.object.Filter"), 783);
        // The two runCustomizationRuleOnResult overloads list the same two exceptions in opposite
        // orders: GeneralException first here and ConnectorException first in ajc$tjp_34.
        ajc$tjp_33 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "runCustomizationRuleOnResult", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningResult:branobex.object.ProvisioningPlan", "result:plan",
                "branobex.tools.GeneralException:branobex.connector.ConnectorException", "void"), 818);
        ajc$tjp_34 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "runCustomizationRuleOnResult", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningResult", "result",
                "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 848);
        // runCustomizationRule takes a Rule, a ResourceObject and a state Map, and returns a
        // ResourceObject.
        ajc$tjp_35 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "runCustomizationRule", "branobex.connector.ConnectorProxy",
                "branobex.object.Rule:branobex.object.ResourceObject:java.util.Map", "rule:object:state",
                "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 900);
        ajc$tjp_36 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "discoverSchema", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.util.Map", "objectType:ops", "branobex.connector.ConnectorException",
                "branobex.object.Schema"), 960);
        ajc$tjp_37 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "discoverApplicationAttributes", "branobex.connector.ConnectorProxy",
                "java.util.Map", "options", "branobex.connector.ConnectorException", "java.util.Map"), 983);
        // getProxiedApplication takes a name and options. tryProxyAppFromRule and
        // buildProxyAppRuleContext (ajc$tjp_39, ajc$tjp_40) take a generatedAppName and options
        // instead.
        ajc$tjp_38 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getProxiedApplication", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.util.Map", "name:options", "branobex.connector.ConnectorException",
                "branobex.object.Application"), 1008);
        ajc$tjp_39 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "tryProxyAppFromRule", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.util.Map", "generatedAppName:options", "branobex.connector.ConnectorException",
                "branobex.object.Application"), 1031);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getSourceConnector", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.connector.Connector"), 226);
        // Of the three proxy-application methods, buildProxyAppRuleContext is the only one that
        // declares no exceptions, and it returns a Map rather than an Application.
        ajc$tjp_40 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "buildProxyAppRuleContext", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.util.Map", "generatedAppName:options", "", "java.util.Map"), 1045);
        ajc$tjp_41 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "provision", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "plan",
                "branobex.connector.ConnectorException:branobex.tools.GeneralException",
                "branobex.object.ProvisioningResult"), 1075);
        // isRuleRequiredToExecute takes an option String and a boolean named isProxying, and
        // declares no exceptions.
        ajc$tjp_42 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "isRuleRequiredToExecute", "branobex.connector.ConnectorProxy",
                "java.lang.String:boolean", "option:isProxying", "", "boolean"), 1179);
        ajc$tjp_43 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateApplicationConfig", "branobex.connector.ConnectorProxy", "", "",
                "branobex.tools.GeneralException", "void"), 1204);
        ajc$tjp_44 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "checkStatus", "branobex.connector.ConnectorProxy", "java.lang.String",
                "id", "branobex.connector.ConnectorException:branobex.tools.GeneralException",
                "branobex.object.ProvisioningResult"), 1251);
        // This is mapNamesOut(ResourceObject). The overload taking a ProvisioningPlan is
        // ajc$tjp_53, and it declares the same ConnectorException.
        ajc$tjp_45 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapNamesOut", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject", "obj", "branobex.connector.ConnectorException", "void"), 1515);
        ajc$tjp_46 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapNamesIn", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "plan", "branobex.tools.GeneralException", "void"), 1603);
        // Nested types use the binary-name form with a dollar sign, as in
        // ProvisioningPlan$AbstractRequest. A pointcut written with a dot would not match this
        // string.
        ajc$tjp_47 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapRequestIn", "branobex.connector.ConnectorProxy",
                "branobex.object.Application:branobex.object.ProvisioningConfig:branobex.object.ProvisioningPlan$AbstractRequest",
                "sourceApp:pconfig:req", "branobex.tools.GeneralException", "void"), 1653);
        ajc$tjp_48 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getResourceObjectApplication", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject", "obj", "", "branobex.object.Application"), 1716);
        // getSchema takes an Application and two Strings, targetApp and objectType, and declares
        // GeneralException.
        ajc$tjp_49 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getSchema", "branobex.connector.ConnectorProxy",
                "branobex.object.Application:java.lang.String:java.lang.String", "app:targetApp:objectType",
                "branobex.tools.GeneralException", "branobex.object.Schema"), 1765);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getSourceApplication", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.object.Application"), 236);
        // getManagedResource takes a ProvisioningConfig and a targetApp String, and returns a
        // ManagedResource. That value is the resource argument of mapApplicationInfo and
        // mapAttributeRequests.
        ajc$tjp_50 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getManagedResource", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningConfig:java.lang.String", "pconfig:targetApp", "",
                "branobex.object.ManagedResource"), 1805);
        ajc$tjp_51 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapApplicationInfo", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan$AbstractRequest:branobex.object.ManagedResource", "req:resource",
                "branobex.tools.GeneralException", "void"), 1838);
        // mapAttributeRequests takes a raw List named atts together with a Schema and a
        // ManagedResource.
        ajc$tjp_52 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapAttributeRequests", "branobex.connector.ConnectorProxy",
                "java.util.List:branobex.object.Schema:branobex.object.ManagedResource", "atts:schema:resource",
                "branobex.tools.GeneralException", "void"), 1865);
        ajc$tjp_53 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapNamesOut", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "plan", "branobex.connector.ConnectorException", "void"), 1916);
        ajc$tjp_54 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapRequestOut", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan$AbstractRequest", "req", "branobex.connector.ConnectorException",
                "void"), 1951);
        // runProvisioningRule and runRule (ajc$tjp_55, ajc$tjp_56) carry the modifier string "a".
        // Both take a before flag, and runRule also receives a BranoBexContext and an
        // Application.
        ajc$tjp_55 = factory.makeSJP("method-execution",
                factory.makeMethodSig("a", "runProvisioningRule", "branobex.connector.ConnectorProxy",
                "boolean:branobex.object.ProvisioningPlan:branobex.object.ProvisioningResult", "before:plan:result",
                "branobex.tools.GeneralException", "void"), 2008);
        ajc$tjp_56 = factory.makeSJP("method-execution",
                factory.makeMethodSig("a", "runRule", "branobex.connector.ConnectorProxy",
                "branobex.api.BranoBexContext:branobex.object.Application:boolean:branobex.object.ProvisioningPlan:branobex.object.ProvisioningResult",
                "ctx:app:before:plan:result", "branobex.tools.GeneralException", "void"), 2040);
        // runBeforeProvisioningRule takes only the plan. runAfterProvisioningRule in ajc$tjp_58
        // also takes the result.
        ajc$tjp_57 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "runBeforeProvisioningRule", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "plan", "branobex.tools.GeneralException", "void"), 2088);
        ajc$tjp_58 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "runAfterProvisioningRule", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan:branobex.object.ProvisioningResult", "plan:result",
                "branobex.tools.GeneralException", "void"), 2106);
        ajc$tjp_59 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "supportsPartitionedDeltaAggregation", "branobex.connector.ConnectorProxy",
                "", "", "", "boolean"), 2117);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getInternalConnector", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.connector.Connector"), 248);
        ajc$tjp_60 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "destroy", "branobex.connector.ConnectorProxy", "java.util.Map",
                "optionsMap", "branobex.connector.ConnectorException", "void"), 2135);
        // initializeStatisticsCollector takes an objectType. Its return type, StatisticsCollector,
        // lies in connector.common.statisticscollector, outside the branobex packages named
        // elsewhere here.
        ajc$tjp_61 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "initializeStatisticsCollector", "branobex.connector.ConnectorProxy",
                "java.lang.String", "objectType", "", "connector.common.statisticscollector.StatisticsCollector"), 2152);
        ajc$tjp_62 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStatisticsCollector", "branobex.connector.ConnectorProxy", "", "", "",
                "connector.common.statisticscollector.StatisticsCollector"), 2178);
        ajc$tjp_63 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setStatisticsCollector", "branobex.connector.ConnectorProxy",
                "connector.common.statisticscollector.StatisticsCollector", "statisticsCollector", "", "void"), 2186);
        // resetContextClassloader, prepareConnectorEnv, clearConnectorEnv and
        // setContextClassloader (ajc$tjp_64 to ajc$tjp_67) take no arguments and return void.
        ajc$tjp_64 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "resetContextClassloader", "branobex.connector.ConnectorProxy", "", "", "",
                "void"), 2192);
        ajc$tjp_65 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "prepareConnectorEnv", "branobex.connector.ConnectorProxy", "", "", "",
                "void"), 2203);
        ajc$tjp_66 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "clearConnectorEnv", "branobex.connector.ConnectorProxy", "", "", "",
                "void"), 2213);
        ajc$tjp_67 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setContextClassloader", "branobex.connector.ConnectorProxy", "", "", "",
                "void"), 2229);
        // getLoggingPlan takes a plan named src and returns a ProvisioningPlan.
        ajc$tjp_68 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getLoggingPlan", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "src", "", "branobex.object.ProvisioningPlan"), 2251);
        ajc$tjp_69 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "isSecret", "branobex.connector.ConnectorProxy", "java.lang.String", "name",
                "", "boolean"), 2284);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getApplication", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.object.Application"), 266);
        // Array parameters use the JVM descriptor form, so "[Ljava.lang.Object;" stands for
        // Object[]. printLogs, printReturningObjects and invokeLogger all carry the modifier
        // string "82".
        ajc$tjp_70 = factory.makeSJP("method-execution",
                factory.makeMethodSig("82", "printLogs", "branobex.connector.ConnectorProxy",
                "java.lang.String:[Ljava.lang.Object;", "logLevel:objects", "", "void"), 2303);
        ajc$tjp_71 = factory.makeSJP("method-execution",
                factory.makeMethodSig("82", "printReturningObjects", "branobex.connector.ConnectorProxy",
                "[Ljava.lang.Object;", "objects", "", "void"), 2323);
        ajc$tjp_72 = factory.makeSJP("method-execution",
                factory.makeMethodSig("82", "invokeLogger", "branobex.connector.ConnectorProxy",
                "java.lang.String:[Ljava.lang.Object;", "logLevel:objectsToBeLogged", "", "void"), 2335);
        // logMe takes three Strings: logLevel, title and value. Its two lambdas (ajc$tjp_90,
        // ajc$tjp_91) record only title and value.
        ajc$tjp_73 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "logMe", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String:java.lang.String", "logLevel:title:value", "", "void"), 2361);
        ajc$tjp_74 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setLogContext", "branobex.connector.ConnectorProxy", "", "", "", "void"),
                2373);
        ajc$tjp_75 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "removeLogContext", "branobex.connector.ConnectorProxy", "", "", "", "void"),
                2479);
        // getUtilizationExtract, getSecurityExtract and getChangeLogExtract each take a
        // requestParams Map. Each returns an Iterator and declares ConnectorException and
        // UnsupportedOperationException.
        ajc$tjp_76 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUtilizationExtract", "branobex.connector.ConnectorProxy",
                "java.util.Map", "requestParams",
                "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException", "java.util.Iterator"),
                2512);
        ajc$tjp_77 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSecurityExtract", "branobex.connector.ConnectorProxy", "java.util.Map",
                "requestParams", "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException",
                "java.util.Iterator"), 2547);
        ajc$tjp_78 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getChangeLogExtract", "branobex.connector.ConnectorProxy", "java.util.Map",
                "requestParams", "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException",
                "java.util.Iterator"), 2582);
        // getExtractPartitions adds a String extractType. It declares a third exception,
        // InsufficientPermissionException, beyond the two the extract iterators declare.
        ajc$tjp_79 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getExtractPartitions", "branobex.connector.ConnectorProxy",
                "java.util.Map:java.lang.String", "requestParams:extractType",
                "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException:branobex.connector.InsufficientPermissionException",
                "java.util.List"), 2628);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setApplication", "branobex.connector.ConnectorProxy",
                "branobex.object.Application", "application", "", "void"), 279);
        // Each extract method has one parameterless lambda, $41 to $44, a short distance after its
        // method's position.
        ajc$tjp_80 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getExtractPartitions$44", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 2638);
        ajc$tjp_81 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getChangeLogExtract$43", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 2594);
        ajc$tjp_82 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getSecurityExtract$42", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 2559);
        ajc$tjp_83 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getUtilizationExtract$41", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 2524);
        ajc$tjp_84 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$removeLogContext$40", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 2491);
        ajc$tjp_85 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$removeLogContext$39", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 2488);
        // setLogContext has four lambdas, $35 to $38, spread from 2384 to 2468. removeLogContext
        // has two, $39 and $40.
        ajc$tjp_86 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setLogContext$38", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 2468);
        ajc$tjp_87 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setLogContext$37", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 2464);
        ajc$tjp_88 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setLogContext$36", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 2389);
        ajc$tjp_89 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setLogContext$35", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 2384);
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getInstance", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.String"), 284);
        // Both logMe lambdas record title and value but not logLevel.
        ajc$tjp_90 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$logMe$34", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "title:value", "", "java.lang.Object"), 2364);
        ajc$tjp_91 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$logMe$33", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "title:value", "", "java.lang.Object"), 2362);
        ajc$tjp_92 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setContextClassloader$32", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 2232);
        // This lambda shares position 2192 with resetContextClassloader and carries "1002", unlike
        // the setContextClassloader lambda above, which carries "100a".
        ajc$tjp_93 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$resetContextClassloader$31", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 2192);
        // Shares position 1916 with mapNamesOut(ProvisioningPlan) in ajc$tjp_53.
        ajc$tjp_94 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$30", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 1916);
        // The mapAttributeRequests lambdas list localName before internal. The mapNamesOut lambdas
        // list internal before local, so argument order differs between the two groups.
        ajc$tjp_95 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapAttributeRequests$29", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "localName:internal", "", "java.lang.Object"), 1894);
        ajc$tjp_96 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapAttributeRequests$28", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "localName:internal", "", "java.lang.Object"), 1877);
        // This lambda records the same req and resource parameters as mapApplicationInfo itself
        // (ajc$tjp_51), one position later at 1839.
        ajc$tjp_97 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapApplicationInfo$27", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan$AbstractRequest:branobex.object.ManagedResource", "req:resource",
                "", "java.lang.Object"), 1839);
        // This lambda takes a String named loggedMultiplexApp and an Exception named e. It is the
        // only descriptor here with an Exception among its parameters.
        ajc$tjp_98 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getResourceObjectApplication$26",
                "branobex.connector.ConnectorProxy", "java.lang.String:java.lang.Exception", "loggedMultiplexApp:e",
                "", "java.lang.Object"), 1737);
        // Shares position 1603 with mapNamesIn in ajc$tjp_46, the last method-and-lambda pair that
        // reports a common position.
        ajc$tjp_99 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesIn$25", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 1603);
    }
}
