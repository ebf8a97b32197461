package pl.edu.sybeto.synat.services.process.tutorial;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.task.TaskExecutor;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.services.process.flow.FlowDefinitionInImpl;

/**
 * Main methods for tutorial.
 */
public class YaddaProcessDemo {

	public static void main(String[] args) {

		// There are several prepared process services defined in tutorial-root-context.xml file.
		ApplicationContext pctx = new ClassPathXmlApplicationContext("pl/edu/sybeto/synat/services/process/tutorial/tutorial-root-context.xml");
		
		
		// Retrieve desired process manager object instance.
		final ProcessManager pm = (ProcessManager) pctx.getBean("processManager3");
		
		// Create mock auxiliary parameters.
		Map<String,Serializable> auxParams = new HashMap<String,Serializable>();
		
		// Create flow repository (as filer definitions, we have uploaded all the configuration files there).
		createFlowsRepository(pm);
		
		//assemble and save flow definition (or existing definitions created from repository)
		final String flow1 = "testFlow";
		// The flow is registered under the same name that flow1 holds; start below looks it up by
		// flow1, so both must stay equal.
		pm.defineFlow("testFlow", new FlowDefinitionInImpl("src/main/resources/yadda-process-tutorial.xml"));
		
		try {
			
			//start process
			final String processId = pm.start(flow1, auxParams);
			
			//interrupt once anything is typed on standard input
			Map<String,TaskExecutor> map = pctx.getBeansOfType(TaskExecutor.class);
			// Only the first TaskExecutor bean found in the context is used; with several beans
			// the choice depends on the map's iteration order.
			TaskExecutor te = map.values().iterator().next();
			te.execute(new Runnable() {
				
				@Override
				public void run() {
					// Blocks this executor thread until a token is typed on standard input, so
					// typing anything followed by a separator triggers the interrupt.
					Scanner sc = new Scanner(System.in);
					sc.next();
					System.out.println("Interrupting...");
					try {
						
						// A failed interrupt is swallowed here, so the monitoring timer keeps
						// polling until the process reports FINISHED or INTERRUPTED.
						pm.interrupt(processId);	//interrupt the flow execution for processing identified by processID as string
					} catch (ServiceException e) {
						//can be ignored in this stage
					}
					
				}
			});
			
			//monitor progress
			//here monitoring at intervals of 2 seconds
			final Timer timer = new Timer();
			// First poll runs after 1000 ms, then every 2000 ms; the timer thread is not a daemon,
			// so the JVM stays alive until cancel is called.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					try {
						//retrieve process stats data structure (object of pl.edu.sybeto.synat.api.services.process.stats package)
						ProcessStats ps = pm.getProcessStats(processId);
						
						//display current processing progress (note we require percentage progress to be computed).
						Integer perc = ps.getPercentageProgress(); //possibly unmodified (in case percentage computation is not released) or percentage value
						System.out.println("Progress: " + ps.getProcessedElements() + "/" + ps.getExpectedNumOfElements());
						System.out.println("Progress: " + perc + "%");
						System.out.println("Errors: " + ps.getErrorsCount());
						
						//if finished, compute execution time and terminate the timer
						if (ps.getStatus() == StatusType.FINISHED || ps.getStatus() == StatusType.INTERRUPTED) {
							// Start and end times are in milliseconds, so an end of 5000 and a
							// start of 2000 print a duration of 3000 ms.
							long st = ps.getStartTime();
							long et = ps.getEndTime();
							long duration = et - st;
							
							System.out.println("Start time: " + st);
							System.out.println("End time: " + et);
							System.out.println("Duration: " + duration + " ms");
							
							//terminate th timer
							timer.cancel();
						}
						
					} catch (ServiceException e) {
						e.printStackTrace();
					}					
				}
			}, 1000l, 2000l);
			
		} catch (ServiceException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Registers each input file as a flow definition keyed by its file name, so a
	 * repository-backed iterator can list them by id.
	 */
	private static void createFlowsRepository(ProcessManager repo) {
		repo.defineFlow("file1.xml", new FlowDefinitionInImpl("src/main/resources/inputFolder/file1.xml"));
		repo.defineFlow("file2.xml", new FlowDefinitionInImpl("src/main/resources/inputFolder/file2.xml"));
		repo.defineFlow("file3.txt", new FlowDefinitionInImpl("src/main/resources/inputFolder/file3.txt"));
		repo.defineFlow("file4.html", new FlowDefinitionInImpl("src/main/resources/inputFolder/file4.html"));
	}
}
