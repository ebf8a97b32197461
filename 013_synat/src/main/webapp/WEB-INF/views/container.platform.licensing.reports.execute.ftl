<#-- container.platform.licensing.reports.execute: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "reports.execute">
<@c.model/>
<@c.errors "generateReportRequest"/>
<@c.form "/licensing/reports/execute" "post">
<p><label>reportType: <@spring.formInput "generateReportRequest.reportType"/></label> <@spring.showErrors "; "/></p>
<p><label>reportAggregation: <@spring.formInput "generateReportRequest.reportAggregation"/></label> <@spring.showErrors "; "/></p>
<p><label>intervalFrom: <@spring.formInput "generateReportRequest.intervalFrom"/></label> <@spring.showErrors "; "/></p>
<p><label>intervalTo: <@spring.formInput "generateReportRequest.intervalTo"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
