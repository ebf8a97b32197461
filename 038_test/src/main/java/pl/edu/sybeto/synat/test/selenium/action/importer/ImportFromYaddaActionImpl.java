/*
 * Drives the importer web UI through one import definition: defineProcess creates a definition
 * under a unique name and reads back its id, after which importStripData and convertData each
 * start a process on that definition and block until its status leaves RUNNING. importId is the
 * shared state linking these steps, so defineProcess must succeed before either of the other two
 * is called. Both go through startProcess, which parses the process id from the page, and
 * waitForFinish, which polls the process list.
 */
package pl.edu.sybeto.synat.test.selenium.action.importer;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

import pl.edu.sybeto.synat.test.action.importer.ImportFromYaddaAction;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;

public class ImportFromYaddaActionImpl implements ImportFromYaddaAction {

    private final WebDriver driver;

    private String importName = "Test";

    private final String baseUrl;

    private String importId;

    /**
     * Pause between status polls, in milliseconds; the loop sleeps after reading the status, so
     * every wait lasts at least 10 seconds even when the first check already shows a finished
     * process.
     */
    private final static int REFRESH_TIME = 10000;

    public ImportFromYaddaActionImpl(WebDriver driver, SynatTestConfiguration conf) {
        this.driver = driver;
        this.baseUrl = conf.getImporterUrl();
        // The millisecond clock makes the name distinct per instance, which matters because
        // readProcessIdFromList finds the definition by clicking a link with exactly this text.
        importName = "AutoTest_" + System.currentTimeMillis();
    }

    @Override
    public void importStripData() {
        String processId = startImport();
        waitForFinish(processId);
    }

    @Override
    public void convertData() {
        String processId = startConversion();
        waitForFinish(processId);
    }

    private String startConversion() {
        return startProcess("START ALL");
    }

    private String startImport() {
        return startProcess("START");
    }

    private String startProcess(String actionName) {
        openDefinitionsList();
        clickForLinkWithPart(actionName, importId);
        String textBefore = "with process id ";
        String text = driver.findElement(By.xpath("//span[contains(text(),'with process id ')]")).getText();
        // Keeps everything after the phrase: a span reading 'Import started with process id 42'
        // yields '42'.
        String processId = text.substring(text.indexOf("with process id ") + textBefore.length());

        sleep(3000);
        driver.findElement(By.linkText("Definitions list")).click();
        System.out.println("Process " + processId + " started.");
        return processId;
    }

    private void waitForFinish(String processId) {
        String importStatus;
        do {
            openDefinitionsList();
            clickForLinkWithPart("SHOW PROCESSES", importId);
            // Reads the fourth cell of the row that has a cell containing the process id; any
            // value other than RUNNING, including a failure status, ends the loop.
            importStatus = driver.findElement(By.xpath("(//tr[td[contains(text(),'" + processId + "')]]/td[4])"))
                    .getText();
            sleep(REFRESH_TIME);

        } while ("RUNNING".equals(importStatus));
    }

    private void sleep(long milis) {
        try {
            Thread.sleep(milis);
        } catch (InterruptedException e) {
            // An interrupt only cuts the pause short; the trace is printed and the caller carries
            // on polling.
            e.printStackTrace();
        }

    }

    private void clickForLinkWithPart(String text, String part) {
        List<WebElement> elements = driver.findElements(By.linkText(text));
        boolean clicked = false;
        for (WebElement webElement : elements) {
            String href = webElement.getAttribute("href");
            // Several definitions can share the same action link text, so the href is what ties
            // the link to this import's id; the first match wins.
            if (href.contains(part)) {
                webElement.click();
                clicked = true;
                break;
            }
        }
        if (!clicked) {
            throw new RuntimeException("No element with text [" + text + "] and link to process [" + importId + "]");
        }
    }

    @Override
    public void defineProcess(String yaddaRepo, Integer noOfElements) {
        driver.get(baseUrl);
        openDefinitionsList();
        driver.findElement(By.linkText("Add new definition")).click();
        driver.findElement(By.id("name")).sendKeys(importName);
        driver.findElement(By.id("description")).sendKeys("TestDesc");
        String configuration = "descriptorLocation=" + yaddaRepo;
        // With repo 'r' and 5 this builds 'descriptorLocation=r \nlimitImportedElements=5'; null
        // leaves the limit line out.
        if (noOfElements != null) {
            configuration += " \nlimitImportedElements=" + noOfElements;
        }
        driver.findElement(By.id("dataSourceConfiguration")).sendKeys(configuration);
        String converterConfig = "preferredSourcePath=" + "BWmeta-1.0.5 BWmeta-1.2.0 BWmeta-2.0.0 BWmeta-2.1.0";
        driver.findElement(By.id("dataConverterConfiguration")).sendKeys(converterConfig);
        driver.findElement(By.cssSelector("input[type=\"submit\"]")).click();

        readProcessIdFromList();
    }

    private void openDefinitionsList() {
        driver.findElement(By.linkText("Definitions list")).click();

    }

    private void readProcessIdFromList() {
        driver.findElement(By.linkText(importName)).click();
        String text = driver.findElement(By.cssSelector("#content > ul > li")).getText();
        String prefix = "id = ";
        if (text.startsWith(prefix)) {
            importId = text.substring(prefix.length());
            System.out.println("importId=" + importId);
        }

    }
}
