// Stand-in for the backend ("mobileServer"): ready-made handlers for the common endpoint patterns.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ready-made handlers and small helpers; use with static imports:
 * <pre>
 *   s.on("classTask/insert", insert(t));            // row from all params but token; data = new id
 *   s.on("classTask/update", update(t));            // params onto the row named by t.idField; data = true/false
 *   s.on("classTask/delete", delete(t, "id"));      // row named by param "id"; data = true/false
 *   s.on("classTask/queryFromId", queryById(t, "id"));   // data = the row (fail "1" when none)
 *   s.on("classTask/queryList", queryList(t, "siId", "teId"));  // rows equal to those params, paged
 * </pre>
 */
public final class Handlers {
    private Handlers() {
    }

    /** Inserts all params except token; data = the new id. */
    public static MobileServer.Handler insert(final Table t) {
        return new MobileServer.Handler() {
            @Override
            public Reply handle(Req r) {
                return Reply.ok(t.insert(r.except("token")).get(t.idField));
            }
        };
    }

    /** Sets all params except token (and the id) on the row whose id is in param t.idField; data = true/false. */
    public static MobileServer.Handler update(final Table t) {
        return update(t, t.idField);
    }

    public static MobileServer.Handler update(final Table t, final String idParam) {
        return new MobileServer.Handler() {
            @Override
            public Reply handle(Req r) {
                return Reply.ok(t.update(r.get(idParam), r.except("token", idParam)));
            }
        };
    }

    /** Deletes the row whose id is in param idParam; data = true/false. */
    public static MobileServer.Handler delete(final Table t, final String idParam) {
        return new MobileServer.Handler() {
            @Override
            public Reply handle(Req r) {
                return Reply.ok(t.delete(r.get(idParam)));
            }
        };
    }

    /** The row whose id is in param idParam; fail("1", ...) when there is none. */
    public static MobileServer.Handler queryById(final Table t, final String idParam) {
        return new MobileServer.Handler() {
            @Override
            public Reply handle(Req r) {
                Map<String, Object> row = t.get(r.get(idParam));
                return row == null ? Reply.fail("1", "no such " + t.name) : Reply.ok(row);
            }
        };
    }

    /** The rows whose fields equal the named params (blank params match all), paged by page/rows. */
    public static MobileServer.Handler queryList(final Table t, final String... filterParams) {
        return new MobileServer.Handler() {
            @Override
            public Reply handle(Req r) {
                return Reply.ok(page(t.query(r.only(filterParams)), r));
            }
        };
    }

    /** The part of list that params page (1-based) and rows ask for; all of it when they are absent. */
    public static <T> List<T> page(List<T> list, Req r) {
        int rows = r.getInt("rows", 0);
        if (rows <= 0) return list;
        int page = Math.max(1, r.getInt("page", 1));
        int from = Math.min(list.size(), (page - 1) * rows);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + rows)));
    }
}
