// Stand-in for the backend ("mobileServer"): one in-memory table (one per endpoint prefix).
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are maps (field name -> value), written by Gson under those names, so a row's field
 * names are the names the app's beans read. The id field (e.g. "teId") holds an Integer
 * given out by insert; parameters stored from requests stay Strings (Gson reads "5" into an
 * int field too). Filters compare values as text. Queries hand out copies: add computed
 * fields to them freely; change stored rows only through update.
 */
public final class Table {
    public final String name;
    public final String idField;
    private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    private int nextId = 1;

    Table(String name, String idField) {
        this.name = name;
        this.idField = idField;
    }

    /** Adds a row; gives it the next id unless it carries one. Returns a copy of the stored row. */
    public synchronized Map<String, Object> insert(Map<String, ?> fields) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        Object given = fields.get(idField);
        int id;
        if (given != null && !String.valueOf(given).trim().isEmpty()) {
            id = (int) Double.parseDouble(String.valueOf(given).trim());
        } else {
            id = nextId;
        }
        nextId = Math.max(nextId, id + 1);
        row.put(idField, id);
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            if (!e.getKey().equals(idField)) row.put(e.getKey(), e.getValue());
        }
        rows.add(row);
        return new LinkedHashMap<String, Object>(row);
    }

    /** A copy of the row with that id, or null. */
    public synchronized Map<String, Object> get(Object id) {
        Map<String, Object> r = find(id);
        return r == null ? null : new LinkedHashMap<String, Object>(r);
    }

    /** Sets the given fields (not the id) on the row with that id; false when there is none. */
    public synchronized boolean update(Object id, Map<String, ?> fields) {
        Map<String, Object> r = find(id);
        if (r == null) return false;
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            if (!e.getKey().equals(idField)) r.put(e.getKey(), e.getValue());
        }
        return true;
    }

    /** Sets one field on the row with that id; false when there is none. */
    public synchronized boolean set(Object id, String field, Object value) {
        Map<String, Object> r = find(id);
        if (r == null || field.equals(idField)) return r != null;
        r.put(field, value);
        return true;
    }

    public synchronized boolean delete(Object id) {
        Map<String, Object> r = find(id);
        return r != null && rows.remove(r);
    }

    /** Removes every row that matches the filter; returns how many. */
    public synchronized int deleteWhere(Map<String, ?> filter) {
        int n = 0;
        for (Map<String, Object> r : new ArrayList<Map<String, Object>>(rows)) {
            if (matches(r, filter)) {
                rows.remove(r);
                n++;
            }
        }
        return n;
    }

    /**
     * Copies of the rows whose fields equal every given filter value (as text). A filter whose
     * value is null or "" is left out, as the app sends "" for "any".
     */
    public synchronized List<Map<String, Object>> query(Map<String, ?> filter) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) {
            if (matches(r, filter)) out.add(new LinkedHashMap<String, Object>(r));
        }
        return out;
    }

    /** query() with filters given as pairs: query("siId", 3, "grade", "1"). */
    public List<Map<String, Object>> query(Object... pairs) {
        return query(map(pairs));
    }

    /** The first row matching the filter, or null. */
    public synchronized Map<String, Object> first(Map<String, ?> filter) {
        for (Map<String, Object> r : rows) {
            if (matches(r, filter)) return new LinkedHashMap<String, Object>(r);
        }
        return null;
    }

    public Map<String, Object> first(Object... pairs) {
        return first(map(pairs));
    }

    /** Copies of all rows. */
    public List<Map<String, Object>> all() {
        return query(Collections.<String, Object>emptyMap());
    }

    public synchronized int size() {
        return rows.size();
    }

    /** Sorts a result list by a field, as text or, when both are numbers, as numbers. */
    public static List<Map<String, Object>> sort(List<Map<String, Object>> list, final String field, final boolean descending) {
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                String x = a.get(field) == null ? "" : String.valueOf(a.get(field));
                String y = b.get(field) == null ? "" : String.valueOf(b.get(field));
                int c;
                try {
                    c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (NumberFormatException e) {
                    c = x.compareTo(y);
                }
                return descending ? -c : c;
            }
        });
        return list;
    }

    /** A map from pairs: map("siId", 3, "name", "x"). */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put(String.valueOf(pairs[i]), pairs[i + 1]);
        return m;
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        String x = String.valueOf(a), y = String.valueOf(b);
        if (x.equals(y)) return true;
        try {
            return Double.parseDouble(x) == Double.parseDouble(y);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean matches(Map<String, Object> r, Map<String, ?> filter) {
        for (Map.Entry<String, ?> e : filter.entrySet()) {
            Object want = e.getValue();
            if (want == null || String.valueOf(want).isEmpty()) continue;
            if (!same(r.get(e.getKey()), want)) return false;
        }
        return true;
    }

    private Map<String, Object> find(Object id) {
        if (id == null) return null;
        for (Map<String, Object> r : rows) {
            if (same(r.get(idField), id)) return r;
        }
        return null;
    }

    synchronized void seed(List<Map<String, Object>> seedRows) {
        for (Map<String, Object> r : seedRows) insert(r);
    }
}
