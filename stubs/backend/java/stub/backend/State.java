/*
 * Stand-in for the app's backend server, which can't be had: the in-memory state and its loader.
 * The initial state comes from stubs/backend/data/backend-data.xml (format documented in that file).
 * All access goes through the BackendServer, which holds this object's lock while answering a request.
 */
package stub.backend;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class State {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    static final class User {
        String id, userName, password, pin, type, name, kyc, member, pinsecurity, news, color;
        String sponsor, position, email, gender, stateId, city, postalCode, address, joined, activated;
        BigDecimal balance, loanBalance;
    }

    static final class Bill {
        String operator, number, field1, field2, autoamount, outcome;
        BigDecimal amount;
        final List<String[]> rows = new ArrayList<>(); // {label, value}
    }

    static final class Operator { String code, name, service; BigDecimal cashbackPercent; }

    static final class Outcome { String operator, number, result; }

    static final class Installment { String id, date, paidDate; BigDecimal amount, cost; boolean paid; }

    static final class Loan {
        String id, user, addDate, reqStatus, reqRemarks, reqReason;
        BigDecimal amount, ewi, cashback;
        int weeks;
        final List<Installment> installments = new ArrayList<>();

        boolean approved() { return "Approved".equalsIgnoreCase(reqStatus); }
        Installment nextDue() {
            for (Installment i : installments) if (!i.paid) return i;
            return null;
        }
        String status() { return !approved() ? reqStatus : nextDue() == null ? "Closed" : "Active"; }
    }

    static final class Entry { String id, user, type, date, extra; BigDecimal amount, cost, balance; }

    static final class Activation {
        String user, refId, addDate, closeStatus, closeDate;
        BigDecimal amount, pdayAmt;
        int pday;
    }

    BigDecimal packageAmount, packageDailyBonus;
    int packageDays;
    final List<User> users = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final Map<String, Operator> operators = new LinkedHashMap<>(); // key: upper-case code
    final List<Outcome> outcomes = new ArrayList<>();
    final List<Loan> loans = new ArrayList<>();
    final List<Entry> ledger = new ArrayList<>();
    final List<Activation> activations = new ArrayList<>();
    final List<Map<String, String>> states = new ArrayList<>();       // id, name
    final List<Map<String, String>> subdivisions = new ArrayList<>(); // Id, Name
    final List<Map<String, String>> cities = new ArrayList<>();       // Id, Subdivision, Code
    final List<Map<String, String>> billingUnits = new ArrayList<>(); // Id, Name, Value
    final List<Map<String, String>> gasAgencies = new ArrayList<>();  // Id, Name, Value
    final List<Map<String, String>> recharges = new ArrayList<>();    // keys: Recharge.TAGS + Operatorcode, Field1, Field2
    final List<Map<String, String>> complaints = new ArrayList<>();   // Id, RechargeId, User, Message, Date, Status
    final Map<String, String> pages = new LinkedHashMap<>();          // lower-case name -> html

    static final String[] RECHARGE_TAGS = {"Rechargeid", "User", "Opname", "Servicetype", "Number", "Operatorid",
            "Commamt", "Cost", "Amount", "Status", "Balance", "Rechargedate", "Image"};

    // ---- lookups ------------------------------------------------------------------------------

    User user(String userName) {
        if (userName == null) return null;
        for (User u : users) if (u.userName.equals(userName.trim())) return u;
        return null;
    }

    User userById(String id) {
        if (id == null) return null;
        for (User u : users) if (u.id.equals(id.trim())) return u;
        return null;
    }

    User auth(String userName, String password) {
        User u = user(userName);
        return u != null && password != null && u.password.equals(password) ? u : null;
    }

    String stateName(String id) {
        for (Map<String, String> s : states) if (s.get("id").equals(id)) return s.get("name");
        return "";
    }

    List<User> directs(User u) {
        List<User> out = new ArrayList<>();
        for (User x : users) if (u.id.equals(x.sponsor)) out.add(x);
        return out;
    }

    /** Downline of u by level: index 0 = level 1 (direct members). */
    List<List<User>> levels(User u) {
        List<List<User>> out = new ArrayList<>();
        List<User> cur = directs(u);
        while (!cur.isEmpty() && out.size() < 100) {
            out.add(cur);
            List<User> next = new ArrayList<>();
            for (User x : cur) next.addAll(directs(x));
            cur = next;
        }
        return out;
    }

    Operator operator(String code) { return code == null ? null : operators.get(code.trim().toUpperCase()); }

    String nextId(List<Map<String, String>> rows, String key, int first) {
        int max = first - 1;
        for (Map<String, String> r : rows) {
            try { max = Math.max(max, Integer.parseInt(r.get(key))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    String nextUserId() {
        int max = 1000;
        for (User u : users) {
            try { max = Math.max(max, Integer.parseInt(u.id)); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    // ---- formatting ---------------------------------------------------------------------------

    static String fmt(BigDecimal m) { return m == null ? "" : m.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** A positive amount with at most 2 decimals after rounding, or null. */
    static BigDecimal amount(String s) {
        if (s == null) return null;
        try {
            BigDecimal b = new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
            return b.signum() > 0 ? b : null;
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    static LocalDate day(String s) {
        try { return s == null ? null : LocalDate.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim(), DAY); }
        catch (RuntimeException e) { return null; }
    }

    // ---- loading ------------------------------------------------------------------------------

    static State load(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setCoalescing(true);
            DocumentBuilder b = f.newDocumentBuilder();
            Document doc = b.parse(in);
            State s = new State();
            s.read(doc.getDocumentElement());
            return s;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot load backend data " + file + ": " + e, e);
        }
    }

    private void read(Element root) {
        Element pkg = first(root, "package");
        packageAmount = money(pkg, "amount");
        packageDailyBonus = money(pkg, "dailyBonus");
        packageDays = Integer.parseInt(a(pkg, "totalDays", "0"));

        for (Element e : all(root, "user")) {
            User u = new User();
            u.id = a(e, "id", null); u.userName = a(e, "userName", null); u.password = a(e, "password", "");
            u.pin = a(e, "pin", ""); u.type = a(e, "type", "Member"); u.name = a(e, "name", "");
            u.balance = money(e, "balance"); u.loanBalance = money(e, "loanBalance");
            u.kyc = a(e, "kyc", "no"); u.member = a(e, "member", "no"); u.pinsecurity = a(e, "pinsecurity", "on");
            u.news = a(e, "news", ""); u.color = a(e, "color", "#3F51B5");
            u.sponsor = a(e, "sponsor", ""); u.position = a(e, "position", ""); u.email = a(e, "email", "");
            u.gender = a(e, "gender", "Male"); u.stateId = a(e, "state", ""); u.city = a(e, "city", "");
            u.postalCode = a(e, "postalCode", ""); u.address = a(e, "address", "");
            u.joined = a(e, "joined", ""); u.activated = a(e, "activated", "");
            users.add(u);
        }
        for (Element e : all(root, "operator")) {
            Operator o = new Operator();
            o.code = a(e, "code", null); o.name = a(e, "name", o.code); o.service = a(e, "service", "");
            o.cashbackPercent = money(e, "cashback");
            operators.put(o.code.toUpperCase(), o);
        }
        for (Element e : all(root, "bill")) {
            Bill bl = new Bill();
            bl.operator = a(e, "operator", null); bl.number = a(e, "number", null);
            bl.field1 = e.hasAttribute("field1") ? e.getAttribute("field1") : null;
            bl.field2 = e.hasAttribute("field2") ? e.getAttribute("field2") : null;
            bl.amount = money(e, "amount"); bl.autoamount = a(e, "autoamount", "no"); bl.outcome = a(e, "outcome", "");
            for (Element r : all(e, "row")) bl.rows.add(new String[]{a(r, "label", ""), a(r, "value", "")});
            bills.add(bl);
        }
        for (Element e : all(root, "outcome")) {
            Outcome o = new Outcome();
            o.operator = a(e, "operator", ""); o.number = a(e, "number", ""); o.result = a(e, "result", "Success");
            outcomes.add(o);
        }
        for (Element e : all(root, "loan")) {
            Loan l = new Loan();
            l.id = a(e, "id", null); l.user = a(e, "user", null); l.addDate = a(e, "addDate", "");
            l.reqStatus = a(e, "reqStatus", "Approved"); l.reqRemarks = a(e, "reqRemarks", ""); l.reqReason = a(e, "reqReason", "");
            l.amount = money(e, "amount"); l.ewi = money(e, "ewi"); l.cashback = money(e, "cashback");
            l.weeks = Integer.parseInt(a(e, "weeks", "0"));
            if (l.approved()) { // installments are generated weekly from the first EWI date
                LocalDate d = day(a(e, "firstEwiDate", l.addDate));
                int firstId = Integer.parseInt(a(e, "firstInstallmentId", "1"));
                int paid = Integer.parseInt(a(e, "paidWeeks", "0"));
                for (int i = 0; i < l.weeks; i++) {
                    Installment in = new Installment();
                    in.id = String.valueOf(firstId + i);
                    in.date = d.plusWeeks(i).format(DAY);
                    in.amount = l.ewi; in.cost = BigDecimal.ZERO; in.paid = i < paid;
                    in.paidDate = in.paid ? in.date : "";
                    l.installments.add(in);
                }
            }
            loans.add(l);
        }
        for (Element e : all(root, "entry")) {
            Entry en = new Entry();
            en.id = a(e, "id", ""); en.user = a(e, "user", null); en.type = a(e, "type", "daily"); en.date = a(e, "date", "");
            en.amount = money(e, "amount"); en.cost = money(e, "cost"); en.balance = money(e, "balance");
            en.extra = a(e, "comm", a(e, "levelNo", a(e, "crUsers", "")));
            ledger.add(en);
        }
        for (Element e : all(root, "activation")) {
            Activation ac = new Activation();
            ac.user = a(e, "user", null); ac.refId = a(e, "refId", ""); ac.addDate = a(e, "addDate", "");
            ac.closeStatus = a(e, "closeStatus", "False"); ac.closeDate = a(e, "closeDate", "");
            ac.amount = money(e, "amount"); ac.pdayAmt = money(e, "pdayAmt"); ac.pday = Integer.parseInt(a(e, "pday", "0"));
            activations.add(ac);
        }
        for (Element e : all(root, "state")) states.add(map("id", a(e, "id", ""), "name", a(e, "name", "")));
        for (Element e : all(root, "subdivision")) subdivisions.add(map("Id", a(e, "id", ""), "Name", a(e, "name", "")));
        for (Element e : all(root, "city")) cities.add(map("Id", a(e, "id", ""), "Subdivision", a(e, "name", ""), "Code", a(e, "code", "")));
        for (Element e : all(root, "billingUnit")) billingUnits.add(map("Id", a(e, "id", ""), "Name", a(e, "name", ""), "Value", a(e, "value", "")));
        for (Element e : all(root, "gasAgency")) gasAgencies.add(map("Id", a(e, "id", ""), "Name", a(e, "name", ""), "Value", a(e, "value", "")));
        for (Element e : all(root, "recharge")) {
            Operator o = operator(a(e, "operator", ""));
            Map<String, String> r = map("Rechargeid", a(e, "id", ""), "User", a(e, "user", ""),
                    "Opname", o == null ? a(e, "operator", "") : o.name, "Servicetype", a(e, "service", o == null ? "" : o.service),
                    "Number", a(e, "number", ""), "Operatorid", a(e, "operatorRef", ""), "Commamt", fmt(money(e, "commission")),
                    "Cost", fmt(money(e, "amount").subtract(money(e, "commission"))), "Amount", fmt(money(e, "amount")),
                    "Status", a(e, "status", "Success"), "Balance", fmt(money(e, "balance")), "Rechargedate", a(e, "date", ""),
                    "Image", "images/" + a(e, "operator", "") + ".png", "Operatorcode", a(e, "operator", ""),
                    "Field1", a(e, "field1", ""), "Field2", a(e, "field2", ""));
            recharges.add(r);
        }
        for (Element e : all(root, "complaint")) complaints.add(map("Id", a(e, "id", ""), "RechargeId", a(e, "rechargeId", ""),
                "User", a(e, "user", ""), "Message", a(e, "message", ""), "Date", a(e, "date", ""), "Status", a(e, "status", "Open")));
        for (Element e : all(root, "page")) pages.put(a(e, "name", "").toLowerCase(), e.getTextContent().trim());
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String a(Element e, String name, String dflt) {
        if (e.hasAttribute(name)) return e.getAttribute(name);
        if (dflt == null) throw new IllegalArgumentException("<" + e.getTagName() + "> needs attribute " + name);
        return dflt;
    }

    private static BigDecimal money(Element e, String name) {
        return new BigDecimal(a(e, name, "0").isEmpty() ? "0" : a(e, name, "0")).setScale(2, RoundingMode.HALF_UP);
    }

    private static Element first(Element root, String tag) {
        NodeList l = root.getElementsByTagName(tag);
        if (l.getLength() == 0) throw new IllegalArgumentException("missing <" + tag + ">");
        return (Element) l.item(0);
    }

    private static List<Element> all(Element root, String tag) {
        List<Element> out = new ArrayList<>();
        NodeList l = root.getElementsByTagName(tag);
        for (int i = 0; i < l.getLength(); i++) if (l.item(i).getNodeType() == Node.ELEMENT_NODE) out.add((Element) l.item(i));
        return out;
    }
}
