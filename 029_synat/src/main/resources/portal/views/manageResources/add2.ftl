<#import "/lib.ftl" as l>
<@l.page title="Add a resource: step 2 of 3 (files)">
<p>Files of upload folder ${resourceForm.filePathId!}</p>
<form method="post" action="${rc.contextPath}/file/upload/${resourceForm.filePathId!}" enctype="multipart/form-data">
<p><label>File <input type="file" name="file"/></label> <input type="submit" value="Upload"/></p>
</form>
<form method="post" action="${rc.contextPath}/manageResources/add2">
<p><button type="submit" name="action" value="prev">Back</button> <button type="submit" name="action" value="3">Next: details</button></p>
</form>
</@l.page>
