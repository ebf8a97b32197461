<#import "/lib.ftl" as l>
<#import "/manageResources/resourceFields.ftl" as r>
<@l.page title="Add a resource: step 3 of 3 (details and policies)">
<form method="post" action="${rc.contextPath}/manageResources/add3">
<@r.titles/>
<@r.details/>
<@r.policies/>
<p><button type="submit" name="action" value="prev">Back</button> <button type="submit" name="action" value="1">Step 1</button> <button type="submit" name="action" value="publish">Publish</button></p>
</form>
</@l.page>
