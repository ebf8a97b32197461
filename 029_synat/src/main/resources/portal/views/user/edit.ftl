<#import "/lib.ftl" as l>
<@l.page title="User edit">
<@l.model/>
<#-- the avatar: upload the image first; the id it answers goes into avatarUploadId -->
<form method="post" action="${rc.contextPath}/file/upload" enctype="multipart/form-data">
<p><label>Avatar image <input type="file" name="file"/></label> <input type="submit" value="Upload"/> (put the answered id into avatarUploadId)</p>
</form>
<@l.form "userProfile" "/user/edit/profile" "Save"><#if userProfile?? && userProfile.name?? && userProfile.surname??>
<@l.field "userProfile.name.value" "First name"/>
<@l.field "userProfile.surname.value" "Last name"/>
</#if><input type="hidden" name="action" value="save"/></@l.form>
</@l.page>
