// Stand-in for the backend ("mobileServer"): the endpoints every area shares — uploads, the SMS
// gateway and the membership (purchase) check.
package stub.server.endpoints;

import static stub.server.Reply.fail;
import static stub.server.Reply.ok;
import static stub.server.Reply.raw;

import java.util.Collections;

import stub.server.Endpoints;
import stub.server.MobileServer;
import stub.server.Req;

public final class CoreEndpoints implements Endpoints {
    @Override
    public void register(final MobileServer s) {
        // multipart part "file"; answers {"path": ...} without the envelope, served back at /mobileServer/<path>
        s.on("fileUpload/upload3", r -> {
            Req.Upload u = r.file("file") != null ? r.file("file") : r.files().isEmpty() ? null : r.files().get(0);
            if (u == null) return fail("1", "no file");
            return raw(Collections.singletonMap("path", s.upload(u)));
        });
        // {phoneNumber}: data 0 sent, -2 not a phone number; the code goes to the server's log
        s.on("mobileVerifyCode/sendVerifyCode", r -> {
            String phone = r.get("phoneNumber", "").trim();
            if (!phone.matches("1\\d{10}")) return ok(-2);
            s.sendCode(phone);
            return ok(0);
        });
        // {token, siId}: 1 member / 0 not; every school is "not a member" (see MobileServer.isMember)
        s.on("schoolInfo/isMember", r -> ok(s.isMember(r.get("siId")) ? 1 : 0));
        s.on("schoolInfo/isBanner", r -> ok(s.isMember(r.get("siId")) ? 1 : 0));
    }
}
