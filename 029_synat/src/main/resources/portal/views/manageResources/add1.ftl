<#import "/lib.ftl" as l>
<#import "/manageResources/resourceFields.ftl" as r>
<@l.page title="Add a resource: step 1 of 3 (description)">
<form method="post" action="${rc.contextPath}/manageResources/add1">
<@r.titles/>
<@r.contributors/>
<@r.ancestors/>
<p><button type="submit" name="action" value="2">Next: files</button> <button type="submit" name="action" value="3">Skip to step 3</button></p>
</form>
</@l.page>
