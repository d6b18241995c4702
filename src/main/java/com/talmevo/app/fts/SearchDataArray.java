/*
 * Runs a full-text search over the FtsMaster entity through its DAO. fullTextSearch turns user
 * text into prefix-match terms, stores them in searchString and notifies observers; fetch then
 * builds a raw SQL tail from predicateFormat, a MATCH or empty-result clause and a fixed ORDER BY.
 * The rows are stored in results, then sorted and grouped into sections.
 */
package com.talmevo.app.fts;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;

import de.bellavo.android.util.Log;

import java.util.ArrayList;
import java.util.List;

class SearchDataArray extends DKDataArray {

    public SearchDataArray() {

        entityName = "FtsMaster";
    }

    public SearchDataArray(SearchDataArray source) {
        super(source);
    }

    @Override
    public SearchDataArray deepCopy() {
        return new SearchDataArray(this);
    }


    @Override
    public List<DKDataObject> fetch() {
        try {
            // A leading WHERE is stripped from the predicate only when a relation or account
            // property is set.
            if (predicateFormat != null && !predicateFormat.isEmpty()) {
                if ((relation != null && !relation.isEmpty()) ||
                        (accountProperty != null && !accountProperty.isEmpty())) {
                    if (predicateFormat.startsWith("WHERE")) {
                        predicateFormat = predicateFormat.replaceFirst("WHERE", "");
                    }
                }
            }
            String queryRawWithArguments = predicateFormat;
            StringBuilder sb = new StringBuilder();
            sb.append(queryRawWithArguments);
            if (entityName != null && !entityName.isEmpty()) {

                if (searchString != null && !searchString.isEmpty()) {
                    sb.append("WHERE ");
                    sb.append(createMatchClause(sortField, searchString));
                } else {
                    // With no search term, 0=1 matches no rows, so the list comes back empty
                    // instead of listing every entry.
                    sb.append("WHERE 0=1");
                }

                queryRawWithArguments = sb.append(" ").append(createOrderByClause()).toString();
                // The model class is looked up by name; if it does not exist, the catch below
                // returns an empty list.
                Class dataObjectClass = Class.forName("com.talmevo.models." + entityName);
                Log.d(String.format("----\nInvoke query %s on %s\n----", queryRawWithArguments, dataObjectClass.getSimpleName()));
                results = (List<DKDataObject>) DKDataSource.getInstance().daoSession.getDao(dataObjectClass).queryRawCreate(queryRawWithArguments).list();
            }
            sortCode();
            createSectionMap();
        } catch (ClassNotFoundException e) {
            Log.d("Class for: " + entityName + " not found!");
            return new ArrayList<>();
        } catch (Exception e) {
            Log.d("Failing PredicateFormat: " + predicateFormat);
            // Any other failure logs the predicate and is rethrown unchecked.
            throw new RuntimeException(e);
        }

        return results;
    }

    @Override
    public void fullTextSearch(String sortField, String searchText) {
        this.sortField = sortField;

        String trimmedText = searchText.trim();
        if (!trimmedText.isEmpty()) {
            // Each word becomes a prefix term: "foo  bar" becomes "foo* bar*".
            searchString = trimmedText.replaceAll(" +", "* ") + "*";
            // escape quotes, the term is embedded in a quoted MATCH clause
            searchString = searchString.replace("'", "''");
            searchString = searchString.replace("\"", "\"\"");
            notifyObservers();
        } else {
            clearFullTextSearch();
        }
    }

    protected String createMatchClause(String columnName, String searchText) {
        // Matching against the table name searches every indexed column, whatever columnName is.
        return String.format("%s MATCH '%s'", "FTS_MASTER", searchText);
    }

    @Override
    protected String createOrderByClause() {

        // Within each section, rows with keywords come first (IS NULL is 0 for them), then
        // Exhibitor rows (true is 1, sorted DESC), then shorter titles.
        return "ORDER BY section_name ASC, ad_keywords IS NULL ASC, source_entity='Exhibitor' DESC, length(title) ASC";
    }
}
