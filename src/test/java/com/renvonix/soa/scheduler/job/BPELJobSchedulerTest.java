/*
 * Drives BPELJobScheduler against an in-memory H2 database bound in JNDI and a local SoapEndpoint
 * that prints each request to standard output. Each test seeds XXANS_AGENT_SCHEDULE_STATUS rows,
 * runs one scheduling pass, then reads back the captured request text and the row statuses. Row
 * statuses seen are P pending, R running and C completed; the expected transitions and inserted
 * windows are asserted here. The last test starts the Quartz scheduler through SchedulerServlet
 * and checks the job it registers.
 */
package com.renvonix.soa.scheduler.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Set;
import java.util.TimeZone;

import org.eclipse.jetty.plus.jndi.Resource;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

import com.renvonix.soa.scheduler.servlet.SchedulerServlet;

import stubs.SoapEndpoint;

public class BPELJobSchedulerTest {

    /**
     * Shared by every test in the class, so the folder set as eia.home stays fixed for the whole
     * run.
     */
    @ClassRule
    public static TemporaryFolder eiaHome = new TemporaryFolder();

    private static final JdbcDataSource dataSource = new JdbcDataSource();
    private static String endPointURI;
    /**
     * Collects what SoapEndpoint prints; it is empty whenever no SOAP call was made.
     */
    private final ByteArrayOutputStream endpointOutput = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // Gives anything writing under ${eia.home}/logs an existing folder.
        eiaHome.newFolder("logs");
        System.setProperty("eia.home", eiaHome.getRoot().getPath());
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so rows
        // written by the helpers persist for the scheduler's own connections.
        dataSource.setURL("jdbc:h2:mem:scheduler;MODE=Oracle;DB_CLOSE_DELAY=-1;"
                + "INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        // Binds the H2 source in JNDI under the name the scheduler looks up, so
        // DBUtil.getConnection finds it.
        new Resource("jdbc/mds/MDS_LocalTxDataSource", dataSource);
        // Port 0 lets the system pick a free port; the URI is then built from the actual bound
        // port.
        endPointURI = "http://localhost:" + SoapEndpoint.start(0).getAddress().getPort() + "/Invoices";
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty table, since the data source is shared.
        sql("delete from XXANS_AGENT_SCHEDULE_STATUS");
        // Autoflush is on so each println from the endpoint reaches the buffer before assertions
        // read it.
        System.setOut(new PrintStream(endpointOutput, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    @Test
    public void activatesEndedPendingWindowWithUtcTimes() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The expected ISO times end in +00:00 although the default zone is Chicago, so the
        // request must carry UTC; the row is seeded and the pass run under that zone inside the
        // try.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        try {
            // Window from 0 to 3600000 ms, which is 00:00 to 01:00 UTC on 1970-01-01 and long
            // past, so the pending row is due.
            insert(907, "Invoices", "P", 0, 3600000);
            new BPELJobScheduler().bpelJobScheduler("Invoices", endPointURI, "60000", "true", "activate");
        } finally {
            TimeZone.setDefault(zone);
        }
        String request = endpointOutput.toString("UTF-8");
        assertTrue(request, request.contains("SOAPAction: activate"));
        assertTrue(request, request.contains("<startTimeISOformat>1970-01-01T00:00:00.000+00:00</startTimeISOformat>"
                + "<endTimeISOformat>1970-01-01T01:00:00.000+00:00</endTimeISOformat><scheduleId>907</scheduleId>"
                + "<scheduleInterval>60000</scheduleInterval><Process>Invoices</Process>"));
        // A successful call moves the row from P to R.
        assertEquals("R", status(907));
    }

    @Test
    public void insertsNextWindowOnlyWhenAutoScheduleIsTrue() throws Exception {
        // With auto-scheduling off and an empty table, no row is created.
        new BPELJobScheduler().bpelJobScheduler("Invoices", endPointURI, "60000", "false", "activate");
        assertEquals(0, count("select count(1) from XXANS_AGENT_SCHEDULE_STATUS"));

        long before = System.currentTimeMillis();
        new BPELJobScheduler().bpelJobScheduler("Invoices", endPointURI, "60000", "true", "activate");
        long after = System.currentTimeMillis();
        Timestamp[] window = pendingWindow();
        // With no earlier row, the new window starts at the current time, bracketed by the before
        // and after readings, and spans one 60000 ms frequency.
        assertTrue(window[0].getTime() >= before && window[0].getTime() <= after);
        assertEquals(60000, window[1].getTime() - window[0].getTime());
        // The new window has not ended, so no call is made.
        assertEquals("", endpointOutput.toString("UTF-8"));
    }

    @Test
    public void largeFrequencyStartsAfterLastFinishedWindow() throws Exception {
        // 1209600000 ms is 14 days and 86400000 ms is one day, so the completed window ended one
        // day ago.
        long lastEnd = System.currentTimeMillis() - 86400000L;
        insert(901, "Invoices", "C", lastEnd - 1209600000L, lastEnd);
        new BPELJobScheduler().bpelJobScheduler("Invoices", endPointURI, "1209600000", "true", "activate");
        Timestamp[] window = pendingWindow();
        // The next window starts exactly where the last completed one ended and runs 14 days,
        // ending 13 days ahead, so no call is expected.
        assertEquals(lastEnd, window[0].getTime());
        assertEquals(lastEnd + 1209600000L, window[1].getTime());
    }

    @Test
    public void runningRowBlocksCallAndInsert() throws Exception {
        // A running row must block both the call for the due pending row and the insert of another
        // window.
        insert(901, "Invoices", "R", 0, 1000);
        insert(902, "Invoices", "P", 1000, 2000);
        new BPELJobScheduler().bpelJobScheduler("Invoices", endPointURI, "60000", "true", "activate");
        assertEquals("", endpointOutput.toString("UTF-8"));
        assertEquals("P", status(902));
        assertEquals(2, count("select count(1) from XXANS_AGENT_SCHEDULE_STATUS"));
    }

    @Test
    public void unreachableEndpointLeavesRowPending() throws Exception {
        int closedPort;
        // Binding and closing a socket yields a port with no listener, so the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        insert(903, "Invoices", "P", 0, 1000);
        new BPELJobScheduler().bpelJobScheduler("Invoices", "http://localhost:" + closedPort + "/Invoices",
                "60000", "true", "activate");
        // A failed call leaves the row pending for the next pass.
        assertEquals("P", status(903));
    }

    @Test
    public void servletSchedulesConfiguredJobAndStopsScheduler() throws Exception {
        SchedulerServlet servlet = new SchedulerServlet();
        servlet.init();
        // Quartz keeps schedulers by name, so this returns the instance the servlet started.
        Scheduler scheduler = new StdSchedulerFactory("quartz.properties").getScheduler();
        Set<JobKey> keys = scheduler.getJobKeys(GroupMatcher.anyJobGroup());
        assertEquals(1, keys.size());
        JobDetail job = scheduler.getJobDetail(keys.iterator().next());
        assertEquals(BPELJobScheduler.class, job.getJobClass());
        // Exactly these five job data keys, taken from BPELJobScheduler's constants, must be
        // configured.
        assertEquals(Set.of(BPELJobScheduler.ProcessName, BPELJobScheduler.EndPointURI,
                BPELJobScheduler.ScheduleFrequency, BPELJobScheduler.AutoSchedule,
                BPELJobScheduler.SOAPOperation), job.getJobDataMap().keySet());
        assertFalse(scheduler.getTriggersOfJob(job.getKey()).isEmpty());

        servlet.destroy();
        // The same instance reports shutdown after destroy.
        assertTrue(scheduler.isShutdown());
    }

    /**
     * Times are epoch milliseconds turned into Timestamps.
     */
    private static void insert(int id, String process, String status, long start, long end) throws Exception {
        try (Connection con = dataSource.getConnection();
             PreparedStatement ps = con.prepareStatement("insert into XXANS_AGENT_SCHEDULE_STATUS"
                     + " (schd_id, start_dt, end_dt, process, status) values (?, ?, ?, ?, ?)")) {
            ps.setInt(1, id);
            ps.setTimestamp(2, new Timestamp(start));
            ps.setTimestamp(3, new Timestamp(end));
            ps.setString(4, process);
            ps.setString(5, status);
            ps.executeUpdate();
        }
    }

    private static Timestamp[] pendingWindow() throws Exception {
        // Asserts a single pending row first, so the read below is unambiguous.
        assertEquals(1, count("select count(1) from XXANS_AGENT_SCHEDULE_STATUS where status = 'P'"));
        try (Connection con = dataSource.getConnection(); Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("select start_dt, end_dt from XXANS_AGENT_SCHEDULE_STATUS"
                     + " where status = 'P'")) {
            // Reads the first row without checking next(), relying on the count assertion above.
            rs.next();
            return new Timestamp[] {rs.getTimestamp(1), rs.getTimestamp(2)};
        }
    }

    private static String status(int id) throws Exception {
        try (Connection con = dataSource.getConnection();
             PreparedStatement ps = con.prepareStatement(
                     "select status from XXANS_AGENT_SCHEDULE_STATUS where schd_id = ?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                // Assumes the id exists; otherwise getString fails on an empty result.
                rs.next();
                return rs.getString(1);
            }
        }
    }

    private static int count(String query) throws Exception {
        try (Connection con = dataSource.getConnection(); Statement st = con.createStatement();
             ResultSet rs = st.executeQuery(query)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    private static void sql(String statement) throws Exception {
        try (Connection con = dataSource.getConnection(); Statement st = con.createStatement()) {
            st.executeUpdate(statement);
        }
    }
}
