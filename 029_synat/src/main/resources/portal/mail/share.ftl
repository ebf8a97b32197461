<#if name??>${name.value!} ${(surname.value)!}<#else>A user of the portal</#if> recommends this ${resourceType?string?lower_case} to ${shareEmail}:

${resourceName!}
<#list resourceContributors as c>${c.name!} ${c.surname!}<#if c_has_next>, </#if></#list><#if hasMoreResourceContributors> and others</#if>
${resourceDescription!}

${link}

To receive no more mail from the portal: ${blockEmailLink!}
