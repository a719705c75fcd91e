/*
 * Turns a JSON list of filter conditions into column, operator and value entries for a mapper.
 * Each condition is checked against a fixed operator list and a property name pattern before its
 * name becomes a column, so only names matching the pattern and listed operators reach the SQL
 * text.
 */
package ixrano.platform6.core.sfn.intercept;

import ixrano.platform6.core.exception.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Self-defined conditions, a JSON array such as [{"name":"tableName","op":"like","value":"ORD"}]:
 * name a property of the searched bean, op one of = <> > >= < <= like. parseSql answers them as
 * column (with the alias), op and value; the mapper renders the value as a parameter.
 */
public class SelfDefinedQuery {

    /**
     * The operators a condition may use; an op outside this list rejects the whole call.
     */
    private static final List<String> OPS = Arrays.asList("=", "<>", ">", ">=", "<", "<=", "like");
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String conditions;
    private final String alias;

    public SelfDefinedQuery(String conditions, String alias) {
        this.conditions = conditions;
        this.alias = alias;
    }

    public List<Map<String, Object>> parseSql() throws Exception {
        List<Map<String, Object>> parsed = new ArrayList<>();
        // A null, empty or whitespace-only string yields an empty list, meaning no extra
        // conditions.
        if (StringUtils.isBlank(conditions)) {
            return parsed;
        }
        for (Map<String, Object> condition : MAPPER.readValue(conditions, new TypeReference<List<Map<String, Object>>>() {
        })) {
            String name = String.valueOf(condition.get("name"));
            String op = String.valueOf(condition.get("op"));
            // A name must start with a lower-case letter and hold only letters and digits; the
            // first bad condition throws DaoException, and no list is returned.
            if (!name.matches("[a-z][A-Za-z0-9]*") || !OPS.contains(op)) {
                throw new DaoException("查询条件不合法：" + name + " " + op);
            }
            Map<String, Object> sql = new HashMap<>();
            // An underscore goes before each capital, then the whole name is upper-cased: with
            // alias "t", "tableName" becomes "t.TABLE_NAME".
            sql.put("column", alias + "." + name.replaceAll("([A-Z])", "_$1").toUpperCase());
            sql.put("op", op);
            // For like, the value is wrapped in %, so "ORD" becomes "%ORD%" and matches anywhere
            // in the column.
            sql.put("value", "like".equals(op) ? "%" + condition.get("value") + "%" : condition.get("value"));
            parsed.add(sql);
        }
        return parsed;
    }
}
