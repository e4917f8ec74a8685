// Stand-in for the backend ("mobileServer"): the endpoints of the school staff screens and shared UI (ui/schoolstaff, ui/dialog, ...).
package stub.server.endpoints;

import static stub.server.Handlers.page;
import static stub.server.Reply.fail;
import static stub.server.Reply.ok;
import static stub.server.Table.map;

import java.util.Map;

import stub.server.Endpoints;
import stub.server.MobileServer;
import stub.server.Table;

/**
 * A school's work types (workersPosition {wpId, siId, positionName}), from which a worker chooses theirs. The rest
 * the staff screens call is answered by the other areas: the worker's chosen types (position/insert) and repair
 * tasks (schoollogisticsRepair/queryListEx by repairManId, update) and the profile (teacherInfo/queryFromIdEx) by
 * the teacher's endpoints, teacherInfo/update and schoolInfo/queryFromId by ui/main.
 */
public final class StaffEndpoints implements Endpoints {
    @Override
    public void register(final MobileServer s) {
        final Table jobs = s.table("workersPosition", "wpId");

        // {token, siId, rows, page}: the school's work types
        s.on("workersPosition/queryList", r -> ok(page(jobs.query("siId", r.get("siId", "-")), r)));
        // {token, positionName, siId}: the new work type's id (the existing one's when the school has it already)
        s.on("workersPosition/insert", r -> {
            String name = r.get("positionName", "").trim();
            if (name.isEmpty() || s.table("schoolInfo").get(r.get("siId")) == null) return fail("1", "添加工种失败");
            Map<String, Object> old = jobs.first("siId", r.get("siId"), "positionName", name);
            if (old != null) return ok(old.get("wpId"));
            return ok(jobs.insert(map("siId", r.get("siId"), "positionName", name)).get("wpId"));
        });
    }
}
