<p><#if name??>${name.value!} ${(surname.value)!}<#else>A user of the portal</#if> recommends this ${resourceType?string?lower_case} to ${shareEmail}:</p>
<p><a href="${link}">${resourceName!}</a></p>
<p><#list resourceContributors as c>${c.name!} ${c.surname!}<#if c_has_next>, </#if></#list><#if hasMoreResourceContributors> and others</#if></p>
<p>${resourceDescription!}</p>
<p>To receive no more mail from the portal: <a href="${blockEmailLink!}">${blockEmailLink!}</a></p>
