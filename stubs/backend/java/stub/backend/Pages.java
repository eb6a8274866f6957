/*
 * Stand-in for the app's backend server, which can't be had: one method per page the app calls
 * (see shared/backend-endpoints.md). Every reply is computed from the State and the request.
 * Called with the State's lock held, so handlers may read and change state freely.
 */
package stub.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stub.backend.State.Activation;
import stub.backend.State.Bill;
import stub.backend.State.Entry;
import stub.backend.State.Installment;
import stub.backend.State.Loan;
import stub.backend.State.Operator;
import stub.backend.State.Outcome;
import stub.backend.State.User;

final class Pages {
    static final String BAD_LOGIN = "Invalid UserName or Password";

    private final State st;

    Pages(State st) { this.st = st; }

    /** The XML reply for an .aspx page, or null when the page is unknown. */
    String answer(BackendServer.Request r) {
        switch (r.page) {
            case "login.aspx": return login(r);
            case "billinfo.aspx": return billinfo(r);
            case "mobrecharge.aspx": return recharge(r);
            case "getcity.aspx": return st.auth(r.get("UserName"), r.get("Password")) == null ? Xml.listFail(BAD_LOGIN)
                    : Xml.list(st.cities, "Id", "Subdivision", "Code");
            case "subdivision.aspx": return Xml.list(st.subdivisions, "Id", "Name");
            case "billingunit.aspx": return Xml.list(st.billingUnits, "Id", "Name", "Value");
            case "gasagency.aspx": return Xml.list(st.gasAgencies, "Id", "Name", "Value");
            case "getstatemember.aspx": return Xml.list(st.states, "id", "name");
            case "addmembers.aspx": return addmembers(r);
            case "wallettowallet.aspx": return wallet(r);
            case "loantomain.aspx": return loanToMain(r);
            case "mlmloan.aspx": return mlmloan(r);
            case "mlmreport.aspx": return mlmreport(r);
            case "myteam.aspx": return myteam(r);
            case "pactivation.aspx": return pactivation(r);
            case "dispute.aspx": return dispute(r);
            case "rechargehistory.aspx": return history(r);
            default: return null;
        }
    }

    // ---- #26 login ----------------------------------------------------------------------------

    static final String[] LOGIN_TAGS = {"Usertype", "Name", "Balance", "Loanblc", "pinsecurity", "KycStatus", "MemberStatus", "news", "color"};

    private String login(BackendServer.Request r) {
        User u = st.auth(r.get("UserName"), r.get("Password"));
        if (u == null) return Xml.fail(BAD_LOGIN, LOGIN_TAGS);
        return Xml.ok("Login successful", "Usertype", u.type, "Name", u.name, "Balance", State.fmt(u.balance),
                "Loanblc", State.fmt(u.loanBalance), "pinsecurity", u.pinsecurity, "KycStatus", u.kyc,
                "MemberStatus", u.member, "news", u.news, "color", u.color);
    }

    // ---- #1 billinfo --------------------------------------------------------------------------

    private String billinfo(BackendServer.Request r) {
        String[] tags = {"autoamount", "amount"};
        if (st.auth(r.get("UserName"), r.get("Password")) == null) return Xml.fail(BAD_LOGIN, tags);
        String op = r.get("operatorcode").trim(), number = r.get("number").trim();
        if (op.isEmpty() || number.isEmpty()) return Xml.fail("Operator and number are required", tags);
        List<Bill> byNumber = new ArrayList<>();
        for (Bill b : st.bills) if (b.operator.equalsIgnoreCase(op) && b.number.equalsIgnoreCase(number)) byNumber.add(b);
        if (byNumber.isEmpty()) return Xml.fail("No bill found for " + op + " number " + number, tags);
        for (Bill b : byNumber) {
            if (!fieldMatches(b.field1, r.get("field1")) || !fieldMatches(b.field2, r.get("field2"))) continue;
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (int i = 0; i < b.rows.size(); i++) {
                if (i > 0) json.append(',');
                json.append("{\"label\":").append(Xml.json(b.rows.get(i)[0]))
                    .append(",\"value\":").append(Xml.json(b.rows.get(i)[1])).append('}');
            }
            json.append("]}");
            return Xml.ok(json.toString(), "autoamount", b.autoamount, "amount", State.fmt(b.amount));
        }
        Bill b = byNumber.get(0);
        if (b.field1 != null && r.get("field1").trim().isEmpty()) return Xml.fail("field1 is required for " + op, tags);
        if (b.field2 != null && !b.field2.isEmpty() && r.get("field2").trim().isEmpty()) return Xml.fail("field2 is required for " + op, tags);
        return Xml.fail("Details do not match our records for " + number, tags);
    }

    /** A bill field given in the data (even empty) must match the request's, ignoring case and blanks. */
    private static boolean fieldMatches(String expected, String actual) {
        return expected == null || expected.trim().equalsIgnoreCase(actual.trim());
    }

    // ---- #2 MobRecharge -----------------------------------------------------------------------

    private String recharge(BackendServer.Request r) {
        String[] tags = {"rechargestatus", "balance", "Cashback"};
        User u = st.auth(r.get("UserName"), r.get("Password"));
        if (u == null) return Xml.fail(BAD_LOGIN, tags);
        String op = r.get("operatorcode").trim(), number = r.get("number").trim();
        if (op.isEmpty() || number.isEmpty()) return Xml.fail("Operator and number are required", tags);
        String pinsec = r.params.get("pinsecurity");
        if ((pinsec == null || pinsec.trim().equalsIgnoreCase("on") || pinsec.trim().equals("null")) && !u.pin.equals(r.get("PIN").trim()))
            return Xml.fail("Invalid PIN", tags);
        BigDecimal amount = State.amount(r.get("amount"));
        if (amount == null) return Xml.fail("Invalid amount", tags);
        if (amount.compareTo(u.balance) > 0) return Xml.fail("Insufficient balance", tags);

        String result = outcome(op, number);
        Operator o = st.operator(op);
        BigDecimal cashback = BigDecimal.ZERO.setScale(2);
        String message;
        u.balance = u.balance.subtract(amount);
        if (result.equalsIgnoreCase("Failure")) {
            u.balance = u.balance.add(amount);
            message = "Recharge Failure: " + State.fmt(amount) + " refunded";
        } else if (result.equalsIgnoreCase("Pending")) {
            message = "Recharge of " + State.fmt(amount) + " for " + number + " is pending";
        } else {
            if (o != null) cashback = amount.multiply(o.cashbackPercent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            u.balance = u.balance.add(cashback);
            message = "Recharge of " + State.fmt(amount) + " for " + number + " successful";
        }
        String id = st.nextId(st.recharges, "Rechargeid", 5001);
        String service = r.get("rechargeType").trim().isEmpty() && o != null ? o.service : r.get("rechargeType").trim();
        st.recharges.add(State.map("Rechargeid", id, "User", u.userName, "Opname", o == null ? op : o.name,
                "Servicetype", service, "Number", number, "Operatorid", result.equals("Success") ? "OPR" + id : "",
                "Commamt", State.fmt(cashback), "Cost", State.fmt(amount.subtract(cashback)), "Amount", State.fmt(amount),
                "Status", result, "Balance", State.fmt(u.balance), "Rechargedate", LocalDateTime.now().format(State.STAMP),
                "Image", "images/" + op + ".png", "Operatorcode", op, "Field1", r.get("field1"), "Field2", r.get("field2")));
        return Xml.ok(message, "rechargestatus", result, "balance", State.fmt(u.balance), "Cashback", State.fmt(cashback));
    }

    /** Success, Pending or Failure: a bill's outcome, else the first matching <outcome> rule, else Success. */
    private String outcome(String op, String number) {
        for (Bill b : st.bills)
            if (b.operator.equalsIgnoreCase(op) && b.number.equalsIgnoreCase(number) && !b.outcome.isEmpty()) return norm(b.outcome);
        for (Outcome o : st.outcomes)
            if ((o.operator.isEmpty() || o.operator.equalsIgnoreCase(op)) && (o.number.isEmpty() || o.number.equalsIgnoreCase(number)))
                return norm(o.result);
        return "Success";
    }

    private static String norm(String s) {
        return s.equalsIgnoreCase("failure") ? "Failure" : s.equalsIgnoreCase("pending") ? "Pending" : "Success";
    }

    // ---- #8/#9 addmembers ---------------------------------------------------------------------

    private String addmembers(BackendServer.Request r) {
        User u = st.auth(r.get("UserName"), r.get("Password"));
        String mode = r.get("ReqMode").trim();
        if (mode.equals("0")) {
            if (u == null) return Xml.fail(BAD_LOGIN, "Name", "Id");
            User s = st.user(r.get("Sponsor"));
            if (s == null || !s.type.equalsIgnoreCase("Member")) return Xml.fail("Sponsor not found", "Name", "Id");
            return Xml.ok("Sponsor found", "Name", s.name, "Id", s.id);
        }
        if (!mode.equals("1")) return Xml.fail("Invalid ReqMode");
        if (u == null) return Xml.fail(BAD_LOGIN);
        String mobile = r.get("Mobile").trim(), name = r.get("CustName").trim();
        String pos = r.get("SponsorPosition").trim().toUpperCase();
        User sponsor = st.userById(r.get("SponsorId"));
        if (!mobile.matches("\\d{10}")) return Xml.fail("Enter a valid 10 digit mobile number");
        if (st.user(mobile) != null) return Xml.fail("Mobile " + mobile + " is already registered");
        if (name.isEmpty()) return Xml.fail("Enter the member name");
        if (sponsor == null) return Xml.fail("Invalid sponsor");
        if (!pos.equals("LEFT") && !pos.equals("RIGHT")) return Xml.fail("Select a position (LEFT or RIGHT)");
        if (st.stateName(r.get("StateId").trim()).isEmpty()) return Xml.fail("Select a state");
        User n = new User();
        n.id = st.nextUserId(); n.userName = mobile; n.password = mobile; n.pin = "0000";
        n.type = r.get("Usertype").trim().isEmpty() ? "Member" : r.get("Usertype").trim();
        n.name = name; n.balance = BigDecimal.ZERO.setScale(2); n.loanBalance = BigDecimal.ZERO.setScale(2);
        n.kyc = "no"; n.member = "no"; n.pinsecurity = "on"; n.news = ""; n.color = "#3F51B5";
        n.sponsor = sponsor.id; n.position = pos; n.email = r.get("Email").trim();
        n.gender = r.get("Gender").trim().isEmpty() ? "Male" : r.get("Gender").trim();
        n.stateId = r.get("StateId").trim(); n.city = r.get("City").trim(); n.postalCode = r.get("PostalCode").trim();
        n.address = r.get("Address").trim(); n.joined = LocalDate.now().format(State.DAY); n.activated = "";
        st.users.add(n);
        return Xml.ok("Member " + name + " added with Id " + n.id + " under " + sponsor.name + " (" + pos + ")");
    }

    // ---- #10/#11 wallettowallet ---------------------------------------------------------------

    private String wallet(BackendServer.Request r) {
        User u = st.auth(r.get("UserName"), r.get("Password"));
        String mode = r.get("ReqMode").trim();
        if (mode.equals("0")) {
            if (u == null) return Xml.listFail(BAD_LOGIN);
            String q = r.get("Search").trim().toLowerCase();
            List<Map<String, String>> all = new ArrayList<>(), hits = new ArrayList<>();
            for (User x : st.users) {
                if (x == u) continue;
                Map<String, String> row = State.map("Id", x.id, "Username", x.userName, "Balance", State.fmt(x.balance));
                all.add(row);
                if (x.userName.toLowerCase().contains(q) || x.name.toLowerCase().contains(q) || x.id.equals(q)) hits.add(row);
            }
            return Xml.list(hits.isEmpty() ? all : hits, "Id", "Username", "Balance");
        }
        if (!mode.equals("2")) return Xml.fail("Invalid ReqMode");
        if (u == null) return Xml.fail(BAD_LOGIN);
        User to = st.userById(r.get("UserId"));
        if (to == null) return Xml.fail("Select a member to transfer to");
        if (to == u) return Xml.fail("Cannot transfer to your own wallet");
        BigDecimal amount = State.amount(r.get("Amount"));
        if (amount == null) return Xml.fail("Invalid amount");
        if (!u.pin.equals(r.get("PIN").trim())) return Xml.fail("Invalid PIN");
        if (amount.compareTo(u.balance) > 0) return Xml.fail("Insufficient balance");
        u.balance = u.balance.subtract(amount);
        to.balance = to.balance.add(amount);
        return Xml.ok("Transferred " + State.fmt(amount) + " to " + to.userName + ". Balance " + State.fmt(u.balance));
    }

    // ---- #12 loantomain -----------------------------------------------------------------------

    private String loanToMain(BackendServer.Request r) {
        String[] tags = {"CurrentMainbalance", "CurrentLoanbalance"};
        User u = st.auth(r.get("UserName"), r.get("Password"));
        if (u == null) return Xml.fail(BAD_LOGIN, tags);
        BigDecimal amount = State.amount(r.get("Amount"));
        if (amount == null) return Xml.fail("Invalid amount", tags);
        if (!u.pin.equals(r.get("Pin").trim())) return Xml.fail("Invalid PIN", tags);
        if (amount.compareTo(u.loanBalance) > 0) return Xml.fail("Insufficient loan balance", tags);
        u.loanBalance = u.loanBalance.subtract(amount);
        u.balance = u.balance.add(amount);
        return Xml.ok("Transferred " + State.fmt(amount) + " from loan wallet to main wallet",
                "CurrentMainbalance", State.fmt(u.balance), "CurrentLoanbalance", State.fmt(u.loanBalance));
    }

    // ---- #13-#17 mlmloan ----------------------------------------------------------------------

    private String mlmloan(BackendServer.Request r) {
        User u = st.auth(r.get("UserName"), r.get("Password"));
        String mode = r.get("ReqMode").trim();
        if (mode.equals("3")) {
            if (u == null) return Xml.fail(BAD_LOGIN);
            Loan l = loan(u, r.get("Id").trim());
            if (l == null) return Xml.fail("Loan not found");
            Installment due = l.approved() ? l.nextDue() : null;
            if (due == null) return Xml.fail("No installment due on loan " + l.id);
            if (due.amount.compareTo(u.balance) > 0) return Xml.fail("Insufficient balance");
            u.balance = u.balance.subtract(due.amount);
            due.paid = true;
            due.paidDate = LocalDate.now().format(State.DAY);
            return Xml.ok("Installment " + due.id + " of loan " + l.id + " paid: " + State.fmt(due.amount)
                    + ". Balance " + State.fmt(u.balance));
        }
        if (u == null) return Xml.listFail(BAD_LOGIN);
        // Modes 2 and 4 take a loan id in Search; "null" (what the app sends) or empty means all loans.
        String search = r.get("Search").trim();
        boolean filter = (mode.equals("2") || mode.equals("4")) && !search.isEmpty() && !search.equalsIgnoreCase("null");
        List<Loan> mine = new ArrayList<>();
        for (Loan l : st.loans) if (l.user.equals(u.userName) && (!filter || l.id.equals(search))) mine.add(l);
        List<Map<String, String>> rows = new ArrayList<>();
        switch (mode) {
            case "0":
                int direct = st.directs(u).size();
                for (Loan l : mine)
                    rows.add(State.map("Id", l.id, "Loan", State.fmt(l.amount), "EWI", State.fmt(l.ewi), "Week", String.valueOf(l.weeks),
                            "Total", State.fmt(l.ewi.multiply(BigDecimal.valueOf(l.weeks))), "CashBack", State.fmt(l.cashback),
                            "Direct", String.valueOf(direct), "PayButton", l.approved() && l.nextDue() != null ? "True" : "False",
                            "LoanStatus", l.status(), "LoanReqStatus", l.reqStatus, "LoanReqRemarks", l.reqRemarks, "LoanReqReason", l.reqReason));
                return Xml.list(rows, "Id", "Loan", "EWI", "Week", "Total", "CashBack", "Direct", "PayButton", "LoanStatus",
                        "LoanReqStatus", "LoanReqRemarks", "LoanReqReason");
            case "1": // the pick list's first row stands for all loans; the app sends Search=null for it
                rows.add(State.map("Id", "", "loanlist", "All Loans"));
                for (Loan l : mine) rows.add(State.map("Id", l.id, "loanlist", "Loan " + l.id + " - " + State.fmt(l.amount)));
                return Xml.list(rows, "Id", "loanlist");
            case "2":
                for (Loan l : mine) {
                    int paidWeeks = 0;
                    BigDecimal paid = BigDecimal.ZERO;
                    for (Installment i : l.installments) if (i.paid) { paidWeeks++; paid = paid.add(i.amount); }
                    BigDecimal total = l.ewi.multiply(BigDecimal.valueOf(l.weeks));
                    rows.add(State.map("Id", l.id, "Loan", State.fmt(l.amount), "EWI", State.fmt(l.ewi), "Week", String.valueOf(l.weeks),
                            "Total", State.fmt(total), "Cashback", State.fmt(l.cashback), "PaidWeek", String.valueOf(paidWeeks),
                            "TotalPayable", State.fmt(total), "AddDate", l.addDate, "PaidTotal", State.fmt(paid)));
                }
                return Xml.list(rows, "Id", "Loan", "EWI", "Week", "Total", "Cashback", "PaidWeek", "TotalPayable", "AddDate", "PaidTotal");
            case "4":
                for (Loan l : mine)
                    for (Installment i : l.installments)
                        rows.add(State.map("Id", i.id, "loanlist", "Loan " + l.id, "EWIDate", i.date, "Amount", State.fmt(i.amount),
                                "Cost", State.fmt(i.cost), "Status", l.status(), "EmiStatus", i.paid ? "Paid" : "Unpaid",
                                "PayButton", i.paid ? "False" : "True"));
                return Xml.list(rows, "Id", "loanlist", "EWIDate", "Amount", "Cost", "Status", "EmiStatus", "PayButton");
            default:
                return Xml.listFail("Invalid ReqMode");
        }
    }

    private Loan loan(User u, String id) {
        for (Loan l : st.loans) if (l.id.equals(id) && l.user.equals(u.userName)) return l;
        return null;
    }

    // ---- #18-#20 mlmreport (and mode 0: direct members) ---------------------------------------

    private String mlmreport(BackendServer.Request r) {
        User u = st.auth(r.get("UserName"), r.get("Password"));
        if (u == null) return Xml.listFail(BAD_LOGIN);
        String mode = r.get("ReqMode").trim();
        List<Map<String, String>> rows = new ArrayList<>();
        if (mode.equals("0")) {
            for (User d : st.directs(u))
                rows.add(State.map("Id", d.id, "UserId", d.userName, "Position", d.position, "Email", d.email, "Mobile", d.userName,
                        "JoingDate", d.joined, "MemberType", d.type, "ActivationStatus", d.member, "ActivationDate", d.activated, "Name", d.name));
            return Xml.list(rows, "Id", "UserId", "Position", "Email", "Mobile", "JoingDate", "MemberType", "ActivationStatus",
                    "ActivationDate", "Name");
        }
        String type, col;
        switch (mode) {
            case "1": type = "daily"; col = "Comm"; break;
            case "2": type = "binary"; col = "LevelNo"; break;
            case "3": type = "sponsor"; col = "CrUsers"; break;
            default: return Xml.listFail("Invalid ReqMode");
        }
        LocalDate from = State.day(r.get("from")), to = State.day(r.get("to"));
        if (!r.get("from").trim().isEmpty() && from == null || !r.get("to").trim().isEmpty() && to == null)
            return Xml.listFail("Dates must be dd-MM-yyyy");
        List<Entry> hits = new ArrayList<>();
        for (Entry e : st.ledger) {
            if (!e.user.equals(u.userName) || !e.type.equalsIgnoreCase(type)) continue;
            LocalDate d = State.day(e.date);
            if (d != null && (from != null && d.isBefore(from) || to != null && d.isAfter(to))) continue;
            hits.add(e);
        }
        hits.sort(Comparator.comparing((Entry e) -> State.day(e.date), Comparator.nullsLast(Comparator.reverseOrder())));
        for (Entry e : hits)
            rows.add(State.map("Id", e.id, "Amount", State.fmt(e.amount), col, e.extra, "Cost", State.fmt(e.cost),
                    "Balance", State.fmt(e.balance), "Date", e.date));
        return Xml.list(rows, "Id", "Amount", col, "Cost", "Balance", "Date");
    }

    // ---- #21/#22 myteam -----------------------------------------------------------------------

    private String myteam(BackendServer.Request r) {
        User u = st.auth(r.get("UserName"), r.get("Password"));
        String mode = r.get("ReqMode").trim();
        String[] levelTags = {"Level", "Levelcount", "Users", "Active", "Deactive"};
        if (mode.equals("1")) {
            if (u == null) return Xml.listFail(BAD_LOGIN);
            int level;
            try { level = Integer.parseInt(r.get("userid").trim()); } catch (NumberFormatException e) { return Xml.listFail("Invalid level"); }
            List<List<User>> levels = st.levels(u);
            List<Map<String, String>> rows = new ArrayList<>();
            if (level >= 1 && level <= levels.size())
                for (User m : levels.get(level - 1))
                    rows.add(State.map("Id", m.id, "Name", m.name, "Username", m.userName, "Adddate", m.joined,
                            "Status", m.member, "Mobile", m.userName, "Gender", m.gender));
            return Xml.list(rows, "Id", "Name", "Username", "Adddate", "Status", "Mobile", "Gender");
        }
        if (!mode.equals("0")) return Xml.listFail("Invalid ReqMode");
        if (u == null)
            return new Xml().open("NewDataSet").open("data").el("status", "Failure").el("message", BAD_LOGIN).el("TotalTeam", "")
                    .el("GreenTotal", "").el("RedTotal", "").el("statename", "").el("ParentId", "").el("ParentName", "")
                    .el("MemberStatus", "").close("data").close("NewDataSet").toString();
        List<List<User>> levels = st.levels(u);
        int total = 0, green = 0;
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            int active = 0;
            for (User m : levels.get(i)) if (m.member.equalsIgnoreCase("yes")) active++;
            total += levels.get(i).size();
            green += active;
            rows.add(State.map("Level", String.valueOf(i + 1), "Levelcount", String.valueOf(levels.get(i).size()),
                    "Users", String.valueOf(i + 1), "Active", String.valueOf(active),
                    "Deactive", String.valueOf(levels.get(i).size() - active)));
        }
        User parent = st.userById(u.sponsor);
        Xml x = new Xml().open("NewDataSet").data("Success", "OK", "TotalTeam", String.valueOf(total), "GreenTotal", String.valueOf(green),
                "RedTotal", String.valueOf(total - green), "statename", st.stateName(u.stateId),
                "ParentId", parent == null ? "" : parent.id, "ParentName", parent == null ? "" : parent.name, "MemberStatus", u.member);
        for (Map<String, String> row : rows) x.row(row, levelTags);
        return x.close("NewDataSet").toString();
    }

    // ---- #23-#25 pactivation ------------------------------------------------------------------

    private String pactivation(BackendServer.Request r) {
        User u = st.auth(r.get("UserName"), r.get("Password"));
        String mode = r.get("ReqMode").trim();
        String[] pkgTags = {"PackageAmount", "DailyBonus", "Totaldays", "MainBalance"};
        String[] histTags = {"Amount", "PDayAmt", "PDay", "RefId", "AddDate", "CloseStatus", "CloseDate"};
        switch (mode) {
            case "0":
                if (u == null) return Xml.fail(BAD_LOGIN, pkgTags);
                return Xml.ok("OK", "PackageAmount", State.fmt(st.packageAmount), "DailyBonus", State.fmt(st.packageDailyBonus),
                        "Totaldays", String.valueOf(st.packageDays), "MainBalance", State.fmt(u.balance));
            case "1":
                if (u == null) return Xml.fail(BAD_LOGIN);
                if (u.member.equalsIgnoreCase("yes")) return Xml.fail("Membership is already active");
                if (st.packageAmount.compareTo(u.balance) > 0)
                    return Xml.fail("Insufficient balance: " + State.fmt(st.packageAmount) + " needed");
                u.balance = u.balance.subtract(st.packageAmount);
                u.member = "yes";
                u.activated = LocalDate.now().format(State.DAY);
                Activation a = new Activation();
                a.user = u.userName; a.amount = st.packageAmount; a.pdayAmt = st.packageDailyBonus; a.pday = st.packageDays;
                a.refId = "ACT" + u.id; a.addDate = u.activated; a.closeStatus = "False"; a.closeDate = "";
                st.activations.add(a);
                return Xml.ok("Membership activated. Balance " + State.fmt(u.balance));
            case "2":
                if (u == null) return Xml.fail(BAD_LOGIN, histTags);
                Activation last = null;
                for (Activation x : st.activations) if (x.user.equals(u.userName)) last = x;
                if (last == null) return Xml.fail("No activation found", histTags);
                return Xml.ok("OK", "Amount", State.fmt(last.amount), "PDayAmt", State.fmt(last.pdayAmt), "PDay", String.valueOf(last.pday),
                        "RefId", last.refId, "AddDate", last.addDate, "CloseStatus", last.closeStatus, "CloseDate", last.closeDate);
            default:
                return Xml.fail("Invalid ReqMode");
        }
    }

    // ---- #27 dispute, rechargehistory ---------------------------------------------------------

    private String dispute(BackendServer.Request r) {
        User u = st.auth(r.get("UserName"), r.get("Password"));
        if (u == null) return Xml.fail(BAD_LOGIN);
        String id = r.get("rechargeId").trim(), msg = r.get("message").trim();
        Map<String, String> rc = null;
        for (Map<String, String> x : st.recharges) if (x.get("Rechargeid").equals(id) && x.get("User").equals(u.userName)) rc = x;
        if (rc == null) return Xml.fail("Recharge " + id + " not found");
        if (msg.isEmpty()) return Xml.fail("Enter the complaint");
        for (Map<String, String> c : st.complaints)
            if (c.get("RechargeId").equals(id)) return Xml.fail("A complaint for recharge " + id + " is already open");
        String cid = st.nextId(st.complaints, "Id", 1);
        st.complaints.add(State.map("Id", cid, "RechargeId", id, "User", u.userName, "Message", msg,
                "Date", LocalDateTime.now().format(State.STAMP), "Status", "Open"));
        return Xml.ok("Complaint " + cid + " registered for recharge " + id);
    }

    private String history(BackendServer.Request r) {
        User u = st.auth(r.get("UserName"), r.get("Password"));
        if (u == null) return Xml.listFail(BAD_LOGIN);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> x : st.recharges) {
            if (!x.get("User").equals(u.userName)) continue;
            Map<String, String> row = new LinkedHashMap<>(x);
            String img = row.get("Image");
            if (!img.isEmpty() && !img.startsWith("http")) row.put("Image", "http://" + r.host + "/" + img);
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((Map<String, String> x) -> num(x.get("Rechargeid"))).reversed());
        return Xml.list(rows, State.RECHARGE_TAGS);
    }

    private static int num(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 0; }
    }
}
