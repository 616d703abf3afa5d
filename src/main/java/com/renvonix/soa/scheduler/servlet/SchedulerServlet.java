package com.renvonix.soa.scheduler.servlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Loaded on start-up by web.xml: starts the Quartz scheduler of quartz.properties, whose plugin
 * schedules the jobs of quartz_data.xml, and shuts it down when the web app stops.
 */
public class SchedulerServlet extends HttpServlet {

    private Scheduler scheduler;

    @Override
    public void init() throws ServletException {
        try {
            scheduler = new StdSchedulerFactory("quartz.properties").getScheduler();
            scheduler.start();
        } catch (SchedulerException e) {
            throw new ServletException(e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (scheduler != null) {
                scheduler.shutdown(true);
            }
        } catch (SchedulerException e) {
            log("Scheduler shutdown failed", e);
        }
    }
}
