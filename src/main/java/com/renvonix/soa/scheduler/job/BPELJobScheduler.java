/*
 * A Quartz job that, each time it fires, reads a process name, endpoint, frequency, auto-schedule
 * flag and SOAP action from its job data. It checks a schedule-status table to decide whether that
 * process may run, and may first insert a new pending row. If the process may run, it posts a SOAP
 * envelope describing the chosen schedule to the endpoint and marks that row as running. Control
 * flows from execute to bpelJobScheduler, then isRunnable (which may call checkAutoSchedule), then
 * invokeBPELJob, then updateScheduleStatus. These steps share instance fields: the connection and
 * the chosen schedule's id and ISO times are all written by isRunnable, so it must run before
 * invokeBPELJob in the same instance. Every step writes its progress to a log file through
 * LogMessage.
 */
package com.renvonix.soa.scheduler.job;

import com.renvonix.soa.scheduler.servlet.SchedulerServlet;
import com.renvonix.soa.util.DBUtil;
import com.renvonix.soa.util.PropertyNotFoundException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

public  class BPELJobScheduler  implements Job {

    public static int   count         = 0;
   
        /**
         * ISO start time of the row chosen by isRunnable, set only when it finds a qualifying
         * pending row; invokeBPELJob copies it into the SOAP body unescaped.
         */
        private   String startTimeISOformat;
	    private   String endTimeISOformat;
		/**
		 * schd_id of the row chosen by isRunnable; sent in the envelope and passed to
		 * updateScheduleStatus after an accepted call.
		 */
		private   int    scheduleId;
		

		/**
		 * The offset is literal text and is not derived from the time zone passed to toISOString.
		 * Every value formatted with it ends in "+00:00", so it is formatted in the UTC zone.
		 */
		private    String FORMAT_DATE_ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS+00:00";
	    private   String processToBeScheduled;
    private   String autoSchedule;
    /**
     * Set to true by checkAutoSchedule after a successful insert and read only in its exception
     * logging.
     */
    private   boolean checkAutoSchedule;

	/**
	 * Keys under which execute reads the five job values from the JobDataMap.
	 */
	public static final String ProcessName = "ProcessName";
   
	public static final String EndPointURI = "endPointURI";
   
	public static final String ScheduleFrequency = "scheduleFrequency";
   
	public static final String AutoSchedule = "autoSchedule";
   
	public static final String SOAPOperation = "operation";
	public static SchedulerServlet schServlet=new SchedulerServlet();

	/**
	 * Shared connection: getConnection overwrites it, isRunnable and checkAutoSchedule use
	 * whatever it holds, and isRunnable closes it in its finally block, so later database work
	 * must open a new one as updateScheduleStatus does.
	 */
	private Connection con;
 
    public BPELJobScheduler() {

    }

    /**
     * 
     * @param context
     */
    @Override
    public void execute(JobExecutionContext context) {
   
    	String methodName = "BPELJobScheduler.execute";
    	// LogMessage declares IOException, so each logging call sits in a try whose empty catch
    	// keeps logging from stopping the run.
    	try {
    		
    		LogMessage("inside Exceute Method");
    		LogMessage("Begin "+methodName);
    	} catch (IOException e) {
    	}
    	try {
    		// The values are whatever was stored under the key constants when the job detail was
    		// built.
    		JobDataMap data = context.getJobDetail().getJobDataMap();
    		String processName = data.getString(ProcessName);
				
    		String endPointURI = data.getString(EndPointURI);
 				
    		String scheduleFrequency = data.getString(ScheduleFrequency);
				
    		String autoSchedule = data.getString(AutoSchedule);
   				
    		String soapOperation = data.getString(SOAPOperation);
 				
    		LogMessage("BPELJobScheduler processName: SOAScheduler@"+processName);
    		LogMessage("BPELJobScheduler endPointURI: SOAScheduler@"+endPointURI);
    		LogMessage("BPELJobScheduler scheduleFrequency: SOAScheduler@"+scheduleFrequency);
    		LogMessage("BPELJobScheduler autoSchedule : SOAScheduler@"+autoSchedule);
    		LogMessage("BPELJobScheduler soapOperation: SOAScheduler@"+soapOperation);
    		// Any Exception from the scheduling chain lands in the catch below and is only logged,
    		// so no Exception escapes execute.
    		bpelJobScheduler(processName, endPointURI, scheduleFrequency, autoSchedule, soapOperation);

    	} catch (Exception e) {
    		try {
    			LogMessage("Exception e"+e);
    			LogMessage("Exception in execute method "+e);
    			LogMessage("End "+methodName);
    		} catch (IOException f) {
    		}
    	}
    }

    /**
     * 
     * @param endPointURI
     * @param operation
     * @param scheduleFrequency
     * @param processName
     * @return the HTTP response code, or "Success" if the call failed
     */
    public String invokeBPELJob(String endPointURI, String operation,	String scheduleFrequency, String processName) {
    	String methodName = "BPELJobScheduler.invokeBPELJob";
    	// Stays "Success" when anything before the response code is read throws; bpelJobScheduler
    	// accepts only "200" or "202", so this value counts as not accepted.
    	String status="Success";
    	try {
    	LogMessage("Begin "+methodName);
    	
    	LogMessage("endPointURI "+endPointURI);
    	LogMessage("operation "+operation);
    	
    	LogMessage("scheduleFrequency "+scheduleFrequency);
    	LogMessage("processName "+processName);
	  
		// The cast needs an http or https URL; any other scheme throws ClassCastException, which
		// the outer catch logs.
		URL url = new URL(endPointURI);
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
				
				LogMessage("startTimeISOformat "+startTimeISOformat);
				LogMessage("endTimeISOformat "+endTimeISOformat);
				LogMessage("scheduleId "+scheduleId);
					
					// The times and id come from fields set by isRunnable; the ISO text holds only
					// digits and separators and the id is an int, so only the two job-data strings
					// need escapeXml.
					String xmlInput = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Header/>"
							    
							    + "<SOAP-ENV:Body>"
							    
							    + "<ActivationSchedule xmlns=\"http://xmlns.vendor.example/AO/VendorActivationSchedule/1.0\">"
							    
							    + "<startTimeISOformat>"+startTimeISOformat+"</startTimeISOformat>"
							    
							    + "<endTimeISOformat>"+endTimeISOformat+"</endTimeISOformat>"
							    
							    + "<scheduleId>"+scheduleId+"</scheduleId>"
							    
							    + "<scheduleInterval>"+escapeXml(scheduleFrequency)+"</scheduleInterval>"
							    
							    + "<Process>"+escapeXml(processName)+"</Process>"
							    
							    + "</ActivationSchedule>"
							    
							    + "</SOAP-ENV:Body>"
							    
							    + "</SOAP-ENV:Envelope>";
			LogMessage("xmlInput "+xmlInput);
			byte[] b = xmlInput.getBytes("UTF-8");
			// Content-Length is the encoded byte count, not the character count. The body is
			// encoded as UTF-8, the charset that Content-Type declares.
			httpConn.setRequestProperty("Content-Length", String.valueOf(b.length));
			httpConn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The SOAP action header carries the operation value from the job data unchanged.
			httpConn.setRequestProperty("SOAPAction", operation);
			httpConn.setRequestMethod("POST");
			// Output must be enabled before getOutputStream, which is what lets the request carry
			// a body.
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			// The stream is closed before the response code is read, so the whole body is sent
			// first.
			try (OutputStream out = httpConn.getOutputStream()) {
				out.write(b);
			}
			// Reading the response code sends the request and waits for the reply; the later call
			// at the status assignment returns the same stored code.
			LogMessage("inputStream :"+httpConn.getResponseCode());
			LogMessage("Response Message :"+httpConn.getResponseMessage());
			// A reply of 202 becomes the string "202", which bpelJobScheduler compares by text.
			status = Integer.toString(httpConn.getResponseCode());
			httpConn.disconnect();

    	} catch (Exception e) {
    		try {
				LogMessage("Exception :"+e.toString());
			} catch (IOException f) {
			}
    		
    	}
			    
			
			return status;
    }

    /**
     * Escapes the XML special characters of a value placed into the SOAP body.
     */
    private static String escapeXml(String value) {
    	// A null value stays null, and string concatenation then writes the text "null" into the
    	// element.
    	if (value == null) {
    		return null;
    	}
    	// "&" must be replaced first, or the "&" inside a later "&lt;" would turn into "&amp;lt;".
    	// For example, "a<b&c" gives "a&lt;b&amp;c".
    	return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    			.replace("\"", "&quot;").replace("'", "&apos;");
    }
	    
	/**
	 * 
	 * @param bpelProcessName
	 * @param endPointURI
	 * @param scheduleFrequency
	 * @param autoSchedule
	 * @param operation
	 * @throws PropertyNotFoundException
	 * @throws Exception
	 */
	    	
    public void bpelJobScheduler(String bpelProcessName, String endPointURI, String scheduleFrequency, String autoSchedule, String operation) throws PropertyNotFoundException, Exception {
    	String methodName = "BPELJobScheduler.bpelJobScheduler";
    	LogMessage ("Begin "+methodName);
	  
		// Only logged; the method's outcome is carried by invokeJobStatus and the row update.
		String bpelJobScheduler ="Success";
		String invokeJobStatus ="failure";
		try {
			// Stores the new connection in the field that isRunnable and checkAutoSchedule read.
			con = getConnection();
		
		LogMessage("bpelJobScheduler :"+bpelJobScheduler);
		LogMessage("bpelProcessName :"+bpelProcessName);
		LogMessage("endPointURI :"+endPointURI);
		LogMessage("scheduleFrequency :"+scheduleFrequency);
		LogMessage("autoSchedule :"+autoSchedule);
		LogMessage("operation :"+operation);
		
			// When this returns true, isRunnable has already set scheduleId and both ISO times for
			// the call below.
			if (isRunnable(bpelProcessName, scheduleFrequency, autoSchedule)) {
							        
				LogMessage("inside isRunnable :"+bpelJobScheduler);
							        
				invokeJobStatus = invokeBPELJob(endPointURI,operation, scheduleFrequency,bpelProcessName);
				LogMessage("inside isRunnable invokeJobStatus :"+invokeJobStatus);					        
				// Any other code, or the "Success" failure value, leaves the row at 'P', so a
				// later firing can select it again.
				if(invokeJobStatus.equals("200") || invokeJobStatus.equals("202")){
					// updateScheduleStatus opens its own connection because isRunnable closed the
					// shared one in its finally block.
					updateScheduleStatus(scheduleId,"R");
				}    
					
			} else {
				// The finally block still runs, but isClosed is then true, so the connection is
				// not closed twice.
				con.close();
				return;
			}
		
		} catch (Exception e) {
			LogMessage( "Exception in bpelJobScheduler "+e);
		} finally {
			if(con != null && !con.isClosed()){
				con.close();
			}
	    }
			    
		// Skipped on the early return when the job is not runnable.
		LogMessage ("End "+methodName);
    }
		
	/**
	 * This method will check whether the job can be run
	 * 
	 * @param processName
	 * @param scheduleFrequency
	 * @param autoSchedule
	 * @return boolean
	 * @throws Exception
	 */
	   		
    public boolean isRunnable(String processName, String scheduleFrequency, String autoSchedule)
				    throws PropertyNotFoundException, Exception {
    	String methodName = "BPELJobScheduler.isRunnable";
			  
		// Every exception path leaves this false, so a database error means the job does not run.
		boolean _runnable = false;
		try {
			LogMessage("Begin "+methodName);

			Date date= new Date();
			Timestamp currentTimestamp =new Timestamp(date.getTime());
			LogMessage("currentTimestamp"+currentTimestamp);
			
			String scheduleTable=null;
			try{
				LogMessage("inside schedule table try");
				scheduleTable="XXANS_AGENT_SCHEDULE_STATUS";
				LogMessage("scheduleTable"+scheduleTable);
			}catch(Exception e){
				LogMessage("Exception e"+e);
				scheduleTable =  "XXANS_AGENT_SCHEDULE_STATUS";
				
			}
			LogMessage("scheduleTable"+scheduleTable);	
			ResultSet rs=null;
			PreparedStatement ps=null;
			// The table name is joined into the text while the process name is bound as a
			// parameter; count(1) always yields one row.
			String sql1=" select count(1) from "+scheduleTable+" A where a.process = ? and a.status = 'R'" ;
			LogMessage("sql1 :"+sql1);
			ps=con.prepareStatement(sql1);
			ps.setString(1, processName);
			rs=ps.executeQuery();
			int recCount=0;
			while(rs.next())
			{
				recCount=rs.getInt(1); // first column is the only column
				LogMessage("sql1 recCount :"+recCount);
			}
			// A schedule of this process is already running
			if(recCount != 0)
			{
				// The finally block below still closes the shared connection after this return.
				rs.close();
				ps.close();
				return false;
			}
			
			ps=null;
			rs=null;
			recCount=0;
			String sql2=" select count(1) from "+scheduleTable+" A where a.process = ? and a.status = 'P' ";
			LogMessage("sql2  :"+sql2);
			ps=con.prepareStatement(sql2);
			ps.setString(1, processName);
			rs=ps.executeQuery();
			while(rs.next())
			{
				recCount=rs.getInt(1); // first column is the only column
				LogMessage(" sql2 recCount"+recCount);
			}
			// If no record found in the table with this Process and Status = P. Then insert one or else scan the table for future schedules
			if(recCount ==0)
				{
				// When no pending row exists, a new one is inserted, or false is returned if
				// auto-scheduling is off or the insert failed.
				if(!checkAutoSchedule(processName, scheduleFrequency, autoSchedule, scheduleTable))
						{
				return false;
						}
			}//search the new schedule for the current Process and Status=P. This Process will be activated in the next cycle.
					Timestamp start_dt=null;
					Timestamp end_dt= null; 
					Timestamp run_dt=null; 
					int run_time=0;
					int schd_id=0;
					rs = null;
					// Pending rows whose end_dt is before now; with no completed or errored
					// history, the inserted row has end_dt equal to now plus one frequency, so it
					// is not chosen until a later firing.
					String sql=" select a.status, a.start_dt,a.end_dt,a.process,a.run_dt,a.run_time, a.schd_id from "+scheduleTable+" A where a.process = ? and a.end_dt < ? and a.status = 'P' "+
							" and not exists (select 1 from "+scheduleTable+" B where b.process = a.process and status = 'R')";
					
					LogMessage(" sql " + sql);
					ps=con.prepareStatement(sql);
					
					ps.setString(1, processName);
				   ps.setTimestamp(2, currentTimestamp);
					rs=ps.executeQuery();
					recCount=0;
					LogMessage(" recCount Before " + recCount);
				// Each row overwrites the locals, and the query has no ORDER BY, so which row ends
				// up last depends on the database's row order.
				while(rs.next())
				{
					
					LogMessage(" recCount inside before assign "+ recCount);

					recCount++;
					LogMessage(" recCount inside after assign "+ recCount);

					String status=rs.getString(1);
					 start_dt=rs.getTimestamp(2);
					 end_dt= rs.getTimestamp(3);
					 String process=rs.getString(4);
					 run_dt=rs.getTimestamp(5);
					 run_time=rs.getInt(6);
					 schd_id=rs.getInt(7);
					
					
					LogMessage("sql recCount"+recCount);
					LogMessage("sql status"+status);
					LogMessage("sql start_dt"+start_dt);
					LogMessage("sql end_dt"+end_dt);
					LogMessage("sql process"+process);
					LogMessage("sql run_dt"+run_dt);
					LogMessage("sql run_time"+run_time);
					LogMessage("sql schd_id"+schd_id);
					
					
				}
				LogMessage(" recCount After " + recCount);

				// The last row read is the schedule that gets activated
				if(recCount > 0)
				{
					LogMessage("sql recCount greater then zero"+recCount);
					_runnable = true;
					 // Passing UTC keeps the formatted time consistent with the literal +00:00
					 // offset in FORMAT_DATE_ISO.
					 startTimeISOformat = toISOString(start_dt, FORMAT_DATE_ISO, TimeZone.getTimeZone("UTC"));
					 endTimeISOformat=toISOString(end_dt, FORMAT_DATE_ISO, TimeZone.getTimeZone("UTC"));
					LogMessage("startTimeISOformat"+startTimeISOformat);
					LogMessage("endTimeISOformat"+endTimeISOformat);
					scheduleId = schd_id;
					LogMessage("scheduleId"+scheduleId);
				}
			  
							rs.close();
					   		ps.close();
			
		 
			} catch (Exception e) {
				LogMessage ("Exception in is Runnable Method :"+e);
			} finally {
				// The connection opened in bpelJobScheduler is closed here, before the SOAP call
				// is made.
				if(con != null && !con.isClosed()){
					con.close();
				}
				
			}
		    LogMessage(" _runnable After " + _runnable);
		    LogMessage ("End "+methodName);	    	
		    return _runnable;
	}
		

    /**
     * This method inserts the next pending schedule of the process when automatic scheduling is on
     * 
     * 
     * @param processName
     * @param scheduleFrq
     * @param autoSchedule
     * @param scheduleTable
     * @return true if a schedule was inserted
     */
	    	
    public boolean checkAutoSchedule(String processName, String scheduleFrq, String autoSchedule, String scheduleTable) throws PropertyNotFoundException, Exception {    		
    	String methodName = "BPELJobScheduler.checkAutoSchedule";
    	boolean _checkAutoSchedule = false;
	LogMessage ("Begin "+methodName);
	try {

			Date date= new Date();
			Timestamp currentTimestamp =new Timestamp(date.getTime());
			LogMessage("currentTimestamp"+currentTimestamp);
			LogMessage("processName"+processName);
			LogMessage("scheduleFrq"+scheduleFrq);
			LogMessage("autoSchedule"+autoSchedule);
			LogMessage("scheduleTable"+scheduleTable);

			// The comparison is exact and case-sensitive; a null flag throws, and the catch
			// returns false.
			if(!autoSchedule.equals("true")) {
			    return _checkAutoSchedule;
			}
			int frequency=0;
			try{
			    // The frequency is read as milliseconds because it is added to getTime values; a
			    // missing or non-numeric value falls back to 3600 * 1000, one hour.
			    frequency =Integer.parseInt(scheduleFrq);
			    LogMessage("frequency"+frequency);
			}catch(Exception pe){
			    frequency =(3600 * 1000);
			}
			
			// schd_id comes from the schd_id_s sequence, run_time stores the frequency, and every
			// new row starts with status 'P'.
			String sql = "insert into "+scheduleTable+" (schd_id,start_dt,end_dt,run_dt,run_time,process,status) "+
			        " values (schd_id_s.nextval,?,?,?,?,?,?) ";
			LogMessage("sql :" + sql);
			//get the end_date max for the perticular process
			String sqlMaxEnd_Dt = "select A.end_dt from "+scheduleTable+" A where a.process =  ? and a.status in ('C','E') order by a.end_dt DESC";
			LogMessage("sqlMaxEnd_Dt :" + sqlMaxEnd_Dt);
			PreparedStatement ps=null;
			ps=con.prepareStatement(sqlMaxEnd_Dt);
			ps.setString(1,processName);
			ResultSet rs = ps.executeQuery();
			Timestamp end_dt_Max =new Timestamp(currentTimestamp.getTime()-frequency);
			boolean maxExists=false;
			if(rs.next())
			{
			    // A null end_dt in that row makes the getTime call below throw, and the catch
			    // returns false.
			    end_dt_Max=rs.getTimestamp(1); // first column is the only column
			    LogMessage("end_dt_Max :" + end_dt_Max);
				maxExists=true;
			}
			if(!maxExists){
			    // With no history the new window starts now, so its end_dt lies one frequency in
			    // the future.
			    end_dt_Max=currentTimestamp;
			}
			LogMessage("Max End DAte for the current process :" + end_dt_Max.toString());
			Timestamp tsStartDt = end_dt_Max;
			// A last end of 10:00 with a frequency of 3600000 gives a window from 10:00 to 11:00.
			Timestamp tsEndDt = new Timestamp(tsStartDt.getTime() + frequency);
			 
			LogMessage("Max End DAte for the current process  tsStartDt :" + tsStartDt.toString());
			LogMessage("Max End DAte for the current process  tsEndDt :" + tsEndDt.toString());
			// 2L*frequency is long arithmetic, so it does not wrap for large frequencies.
			Timestamp twoCyclesAgo=new Timestamp(currentTimestamp.getTime()-(2L*frequency));
			LogMessage("Max End DAte for the current process  temp :" + twoCyclesAgo.toString());
			// If the end date lies more than two cycles in the past, move it to one cycle before now
			if(tsEndDt.before(twoCyclesAgo)){
				tsEndDt=new Timestamp(currentTimestamp.getTime()-frequency);
			    LogMessage("Max End DAte for the current process  tsEndDt :" + tsEndDt.toString());
			}
			
			

			LogMessage("tsEndDt" + tsEndDt);
			LogMessage("tsStartDt" + tsStartDt);
			LogMessage("sql :" + sql);
			
				ps=null;
				ps = con.prepareStatement(sql);
				ps.setTimestamp(1, tsStartDt);
				ps.setTimestamp(2, tsEndDt);
				ps.setTimestamp(3, null);
				ps.setInt(4, frequency);
				ps.setString(5, processName);
				ps.setString(6, "P");
				ps.executeUpdate();
				ps.close();
				_checkAutoSchedule = true;
				// Both the local result and the instance field report the successful insert.
				checkAutoSchedule = true;
				return _checkAutoSchedule;
		} catch (Exception ex) {
			LogMessage("Exception in checkAutoSchedule "+ex);
			LogMessage ("End "+methodName);
			LogMessage("Exception in _checkAutoSchedule "+_checkAutoSchedule);	
			LogMessage("Exception in checkAutoSchedule "+checkAutoSchedule);	    	
		    LogMessage ("End "+methodName);
		    // Returned false on any failure, including a failed prepare or insert.
		    return _checkAutoSchedule;
		}
		    }
	    	
	 /*
	  * This method updates the status of the given schedule in the scheduleTable
	  	 */
    public void updateScheduleStatus(int scheduleID, String status) throws Exception {
    	         	String methodName = "BPELJobScheduler.updateScheduleStatus";
    	LogMessage ("Begin "+methodName);
    	try{
    	         		// Uses the same fixed table name as isRunnable.
    	         		String scheduleTable="XXANS_AGENT_SCHEDULE_STATUS";
    	         			LogMessage("update Schedule scheduleTable"+scheduleTable);    	         			
    	         			LogMessage("update Schedule scheduleID"+scheduleID); 
    	         			LogMessage("update Schedule status"+status);    	         		    	         			
    	         			ResultSet rs=null;
		         			PreparedStatement ps=null;
		         			
		         			
		        			// Opens a fresh connection because the one from bpelJobScheduler was
		        			// already closed by isRunnable.
		        			con = getConnection();
		 				
		        			// Changes only the status column of the row with this id, for example
		        			// setting 'R' after an accepted call.
		        			String sql1=" update "+scheduleTable+" A set status = ? where a.schd_id = ? " ;
		        			LogMessage("sql1 :"+sql1);
		        			ps=con.prepareStatement(sql1);
		        			ps.setString(1, status);
		        			ps.setInt(2,scheduleID);
		        			ps.executeUpdate();
		        			ps.close();
		        			con.close();
    	         		}catch(Exception e){
    	 				LogMessage("Exception in updateScheduleStatus "+e);    	         		
    	         		}finally {
    	         			// After the explicit close in the try block, isClosed is true, so this
    	         			// closes only when the try failed early.
    	         			if(con != null && !con.isClosed()){
    	 				con.close();
    	 			}
    	         		}
    	         		    LogMessage ("End "+methodName);
    	         	}
    	         	
    
    /**
     * This method will get the DB connection
     * 
     * @return Connection
     * @throws PropertyNotFoundException
     * @throws Exception
     */
    	      	
    public  Connection  getConnection ()throws PropertyNotFoundException, Exception {
    	String methodName = "BPELJobScheduler.getConnection";
    	LogMessage ("Begin " + methodName);
    	try {
    		 String dsName = "";
    		  LogMessage("dsName assigned File : "+dsName);
    		  LogMessage("dsName"+dsName);
    		  LogMessage("dsName from EIACOnfig File : "+dsName);
    		  // The fixed data source name is the one passed to DBUtil.
    		  dsName = "jdbc/mds/MDS_LocalTxDataSource";
    		  LogMessage("dsName Assigned File : "+dsName);
    		  // On failure the field keeps its previous value, which is returned unchanged and may
    		  // be null or already closed.
    		  con = DBUtil.getConnection(dsName);
    	} catch (Exception e) {
    			LogMessage("Exception in getConnection " + e);
    	}
	    	LogMessage("End " + methodName);
	    		return  con;
    		    	}

    /**
     * This Method is used to convert Timestamp to ISOString
     * @param ts
     * @param format
     * @param tz
     * @return
     * @throws IOException 
     */
    		    		public  String toISOString(Timestamp ts, String format, TimeZone tz) throws IOException {
    		    			String methodName = "BPELJobScheduler.toISOString";
    		    			String formattedDate="";
    		    			try{
    		    				LogMessage("Begin " + methodName);
    		    			// A null timestamp yields null instead of text, before the end of the
    		    			// method is logged.
    		    			if (ts == null) {
    		                return null;
    		                }
    		                // Default format
    		                if (format == null) {
    		                    format = FORMAT_DATE_ISO;
    		                }
    		                // Default time zone is local
    		            if (tz == null) {
    		                tz = TimeZone.getDefault();
    		                }
    		                // A new formatter is created on each call, so no formatter instance is
    		                // shared between calls or threads.
    		                DateFormat f = new SimpleDateFormat(format);
    		                f.setTimeZone(tz);
    		                
    		    		    Date date = new Date(ts.getTime());
    		    		    
    		    		    // A time of 14:05:09.250 in UTC gives text ending in
    		    		    // T14:05:09.250+00:00.
    		    		    formattedDate = f.format(date);
    		    		} catch (Exception e) {
    		    			LogMessage("Exception in toISOString " + e);
    		    		}
    		    		LogMessage("End " + methodName);
    		            // An exception during formatting yields an empty string rather than null.
    		            return formattedDate;
    		    		
    		    		}

    /**
     * This method helps to log the details in the Log file
     * @param message
     * @throws IOException 
     */
    		    		
    		    		public static void LogMessage(String message) throws IOException {
    		    			
					        // When the property is unset the value is null, and the path then
					        // begins with the text "null".
					        String filePath = System.getProperty("eia.home");
					        
					        String logPath = filePath + File.separator + "logs" + File.separator + "eiaLogs.log";
					                try {
					               // The true flag appends to the file, and the file is opened and
					               // closed again for each message.
					               FileWriter aWriter = new FileWriter(logPath , true);
					               aWriter.write( message+ System.getProperty("line.separator"));
					               aWriter.flush();
					               aWriter.close();
					               } catch (Exception e) {
					                  // A write failure prints a fixed word to standard output and
					                  // drops the message, so the declared IOException is never
					                  // thrown.
					                  System.out.println("Test");
					               }
					        }
	    	
}
