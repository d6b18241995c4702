/*
 * Turns one predicate string such as SELF.category.name == 'x' into a SQL condition, adds it to a
 * QB instance and returns qb.build(). The string is split into whitespace-separated tokens, and
 * quoted segments stay whole. The token starting with "SELF." gives the path, and a nested path
 * calls static <name>Join, <name>Table and <last>Field methods on dataClass by reflection.
 * translateOperator maps the operator token to its SQL form.
 */
package com.talmevo.app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreData {

    QB qb;
    String predicateFormat;
    Class dataClass;

    /**
     * Passing null makes the other constructor create a new QB.
     */
    public CoreData(String predicateFormat, Class dataClass) {
        this(null, predicateFormat, dataClass);
    }

    public CoreData(QB qb, String predicateFormat, Class dataClass) {
        if(qb == null){
            qb = new QB();
        }
        this.qb = qb;
        this.predicateFormat = predicateFormat;
        this.dataClass = dataClass;
    }

    public String getSQLQuery() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // A blank predicate returns "" without touching qb; any other predicate needs at least two
        // tokens, or get(1) throws IndexOutOfBoundsException.
        if(predicateFormat.trim().isEmpty()){
            return "";
        }

        // match all elements separated by whitespace, EXCEPT if quoted with " or '
        List<String> predicateTokens = new ArrayList<>();
        // A token is a run of characters with no whitespace or quotes, or a whole "…" or '…'
        // segment with its quotes kept, so SELF.name CONTAINS "a b" gives three tokens.
        Pattern regex = Pattern.compile("[^\\s\"']+|\"[^\"]*\"|'[^']*'");
        Matcher regexMatcher = regex.matcher(predicateFormat);
        while (regexMatcher.find()) {
            predicateTokens.add(regexMatcher.group());
        }

        /*
        0 => left value   (value)
        1 => predicate    (=, !=, INSIDE, ...)
        2 => right value  (value)

        where does SELF start
            0 => left value     (SELF.key.name)
            1 => predicate
            2 => right value    (value)
         */
        String predicate = predicateTokens.get(1);
        // indexOfSELF counts the tokens before the first one starting with "SELF."; if there is
        // none, pathToSolve stays "".
        int indexOfSELF = 0;
        String pathToSolve = "";
        for(String s: predicateTokens){
            if(s.startsWith("SELF.")){
                pathToSolve = s;
                break;
            }
            indexOfSELF++;
        }
        // The value is whichever side the path is not on: in SELF.name == 'x' it is token 2, in
        // 'x' IN SELF.tags it is token 0.
        String value = indexOfSELF == 0 ? predicateTokens.get(2) : predicateTokens.get(0);

        /*
        solve nested path
        eg.: SELF.category.name
        -> join via the data class's <name>Join method,
           then resolve the last element as field
         */
        String[] pathElements = pathToSolve.split("\\.");
        // Only pathElements[1] is joined, so SELF.category.name calls categoryJoin(qb); invoke
        // with a null receiver requires the method to be static.
        if(pathElements.length > 2){
            Method joinMethod = dataClass.getMethod(pathElements[1] + "Join", QB.class);
            joinMethod.invoke(null, qb);
        }

        String lastElement = pathElements[pathElements.length-1];

        // For SELF.category.name the prefix is categoryTable() plus "."; for a two-part path like
        // SELF.name it is empty.
        String tableName = pathElements.length > 2 ? (String) dataClass.getMethod(pathElements[1] + "Table").invoke(null) + "." : "";

        String conditionValue = value;
        String literalPredicate = predicate;
        // Joining operator and value lets the null checks match as a whole, e.g. "= NIL" or "!=
        // NIL".
        String literalValue = literalPredicate + " " + conditionValue;

        // For "= NIL" the result is " ISNULL ", and the column name then comes from <last>Field(),
        // not from the table prefix.
        String complexPredicate = translateOperator("", literalValue, "");
        if(complexPredicate != null){
            Method fieldMethod = dataClass.getMethod(lastElement + "Field");
            String fieldName = (String) fieldMethod.invoke(null);
            qb.andWhere(fieldName + complexPredicate);
        }
        else {
            // Other operators put the value on the left, e.g. 'Bob' == SELF.category.name gives
            // 'Bob' = <table>.name; an unmapped operator yields null, which is passed to andWhere.
            String advancedCondition = translateOperator(conditionValue, predicate, tableName + lastElement);
            qb.andWhere(advancedCondition);
        }

        return qb.build();
    }

    /**
     * Operators are matched in upper case, so "contains" and "in" work too.
     */
    private String translateOperator(String firstValue, String operator, String secondValue){
        HashMap<String, String> operatorTransfomation = new HashMap<>();

        operatorTransfomation.put("!= NIL", " NOTNULL ");
        operatorTransfomation.put("= NIL", " ISNULL ");
        operatorTransfomation.put("!=", " <> ");

        // IN is turned into plain equality against the single value token.
        operatorTransfomation.put("IN", " = ");
        operatorTransfomation.put("==", " = ");

        operatorTransfomation.put("CONTAINS", " LIKE ");

        // CONTAINS strips the quotes and wraps the value in LIKE wildcards
        if(operator.toUpperCase().equals("CONTAINS")){
            // The first and last characters (the quotes) are dropped, so a value shorter than two
            // characters throws; "it's" becomes '%it''s%' with the inner quote doubled.
            String removed = firstValue.substring(1, firstValue.length()-1);
            String newFirst = "'%" + removed.replace("'", "''") + "%'";
            return secondValue + operatorTransfomation.get(operator.toUpperCase()) + newFirst;
        }
        if(!operatorTransfomation.keySet().contains(operator.toUpperCase())){
            return null;
        }
        else {
            return firstValue + operatorTransfomation.get(operator.toUpperCase()) + secondValue;
        }
    }

}
