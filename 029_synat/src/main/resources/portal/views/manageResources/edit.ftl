<#import "/lib.ftl" as l>
<#import "/manageResources/resourceFields.ftl" as r>
<@l.page title="Edit a resource">
<p>Resource ${resourceForm.id!}</p>
<form method="post" action="${rc.contextPath}/manageResources/edit">
<input type="hidden" name="id" value="${resourceForm.id!}"/>
<input type="hidden" name="version" value="${resourceForm.version!}"/>
<#-- the upload folder of this edit (no files are uploaded here) -->
<input type="hidden" name="filePathId" value="${resourceForm.filePathId!("edit-" + resourceForm.id)}"/>
<#if resourceForm.language??><input type="hidden" name="language.id" value="${(resourceForm.language.id)!}"/><input type="hidden" name="language.yLanguage" value="${(resourceForm.language.yLanguage)!}"/></#if>
<#list resourceForm.contents as c>
<p>File ${c.name!} (${c.type!}) <input type="hidden" name="contents[${c_index}].name" value="${c.name!}"/><input type="hidden" name="contents[${c_index}].location" value="${c.location!}"/><input type="hidden" name="contents[${c_index}].type" value="${c.type!}"/><label><input type="checkbox" name="contents[${c_index}].toBeDeleted" value="true"/> delete</label></p>
</#list>
<@r.titles/>
<@r.contributors/>
<@r.ancestors/>
<@r.details/>
<@r.policies/>
<#if resourceForm.processingEditors?has_content><p>Editors processing it: <#list resourceForm.processingEditors as e>${(e.name)!} ${(e.surname)!} </#list></p></#if>
<p><input type="submit" value="Save"/></p>
</form>
<#-- references from a file: upload it, then ask for the references it holds with the answered id -->
<form method="post" action="${rc.contextPath}/file/upload" enctype="multipart/form-data">
<p><label>References file (RIS or one a line) <input type="file" name="file"/></label> <input type="submit" value="Upload"/></p>
</form>
<form method="get" action="${rc.contextPath}/resource/processReferenceFromFile">
<p><label>fileId <input type="text" name="fileId"/></label> <input type="submit" value="Find the references"/></p>
</form>
</@l.page>
