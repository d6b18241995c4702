package com.talmevo.app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Query builder for the SQL predicates {@link CoreData} translates:
 * collects the conditions and builds the WHERE clause that joins them with AND.
 */
public class QB {

    private final List<String> whereConditions = new ArrayList<>();

    public void andWhere(String condition) {
        if (condition != null && !condition.trim().isEmpty()) {
            whereConditions.add(condition.trim());
        }
    }

    public String build() {
        if (whereConditions.isEmpty()) {
            return "";
        }

        StringBuilder query = new StringBuilder("WHERE ");
        for (int i = 0; i < whereConditions.size(); i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            query.append("(").append(whereConditions.get(i)).append(")");
        }
        return query.toString();
    }
}
